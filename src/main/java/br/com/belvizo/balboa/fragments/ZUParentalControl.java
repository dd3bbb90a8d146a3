/*
 * Builds the dialog view afresh each time with two new numbers. The OK button dismisses first,
 * then compares the trimmed answer to the sum written as a decimal string. Only an exact match
 * calls the listener, which the caller sets before show.
 */
package br.com.belvizo.balboa.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import br.com.belvizo.balboa.R;

import java.util.Random;

/**
 * A question that an adult answers (the sum of two random numbers) before a link opens. A right
 * answer calls the listener; any answer closes it.
 */
public class ZUParentalControl extends DialogFragment {

    public interface ParentalControlListenerSuccess {
        void onParentalControlSuccess();
    }

    public ParentalControlListenerSuccess listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zu_parental_control, container, false);

        Random random = new Random();
        // nextInt(40) gives 0 to 39, so each number is 10 to 49 and the sum 20 to 98; for 23 and
        // 41 the expected answer is "64".
        final int first = 10 + random.nextInt(40);
        final int second = 10 + random.nextInt(40);
        ((TextView) view.findViewById(R.id.parental_question)).setText(
                String.format("Pergunta para adultos: quanto é %d + %d?", first, second));

        final EditText answer = view.findViewById(R.id.parental_answer);
        view.findViewById(R.id.parental_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the check, so a wrong answer simply closes it
                // with no second try.
                dismiss();
                // Strings are compared, not numbers: " 64 " passes after trim, but "064" does not.
                if (answer.getText().toString().trim().equals(String.valueOf(first + second))) {
                    listener.onParentalControlSuccess();
                }
            }
        });
        return view;
    }
}
