/*
 * Runs a tap-to-play scene. Each tappable spot swaps the portrait's background to a frame
 * animation and plays a matching clip from R.raw, then puts the idle drawable back when the clip
 * completes. Two MediaPlayer fields hold the shared state: mediaPlayer plays the tap effects and
 * sleepMediaPlayer plays the snoring clip. Every tap handler checks both players, so only one
 * effect runs at a time. The bell spot chains into sleep(), which dims the scene, plays the snore
 * three times and then brings the lights back; onCreate runs isLocked before setup, and onStart
 * and onStop create and release the players.
 */
package br.com.belvizo.jacarelvis;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

public class GameActivity extends AppCompatActivity {
    /**
     * Read only by setup and written only by isLocked, so isLocked has to run before setup for
     * setup to see the intended value.
     */
    private boolean locked;

    /**
     * Plays the clip of the latest accepted tap. It is replaced on each accepted tap and reset to
     * idle when its clip completes, and that reset is what lets the next tap through the guard.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Plays the snoring clip started by sleep(). Every tap handler also checks this player, so no
     * tap is accepted while the snore plays.
     */
    private MediaPlayer sleepMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // setup reads the flag that isLocked writes, so this call must stay first.
        isLocked();
        setup();
    }

    @Override
    protected void onStop() {
        // Both fields are released here and only replaced in onStart. A released player never
        // reports completion, so the scene is put back at rest here, as its listener would.
        mediaPlayer.release();
        sleepMediaPlayer.release();
        View spotlight = findViewById(R.id.spotlight);
        // Cancel before setting alpha; otherwise a fade still running from sleep() would keep
        // writing alpha after this reset.
        spotlight.animate().cancel();
        spotlight.setAlpha(1f);
        View lightout = findViewById(R.id.fadeout);
        lightout.animate().cancel();
        // Transparent and GONE is the same state the wake-up branch in sleep() leaves the dimming
        // layer in.
        lightout.setAlpha(0f);
        lightout.setVisibility(View.GONE);
        // Replacing the background drops whatever frame animation was showing and brings back the
        // idle portrait.
        findViewById(R.id.jacarelvis_portrait).setBackgroundResource(R.drawable.hm_jacarelvis);

        super.onStop();
    }

    @Override
    protected void onStart() {
        // Both players are created fresh on every start because onStop released the old ones. New
        // idle players report not playing, so the first tap passes the guard. The tap handlers
        // only run between start and stop, so the fields are set when they run.
        mediaPlayer = new MediaPlayer();
        sleepMediaPlayer = new MediaPlayer();

        super.onStart();
    }

    public void onClickBarriga(View v) {
        // A tap is ignored while either player is playing, so effects never overlap and the snore
        // cannot be cut short. Once a clip completes, its listener resets the player to idle,
        // where isPlaying is false, so the next tap is accepted.
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_01);
            // getBackground returns the drawable just set. The cast only holds if that resource is
            // an animation-list; any other drawable type would throw a ClassCastException here.
            AnimationDrawable animacaoBarriga = (AnimationDrawable) imageView.getBackground();
            animacaoBarriga.start();

            // Releases the player before the field is overwritten. It is either the idle one from
            // onStart or an earlier tap's player, already reset by its completion listener.
            mediaPlayer.release();
            // MediaPlayer.create returns an already prepared player, which is why start can be
            // called below without a prepare step.
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx01_cocegas);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The field and mp are the same player here, because only a later accepted tap
                    // replaces the field, and the guard blocks that until this clip completes.
                    mediaPlayer.reset();
                    // imageView is captured from the handler; the idle drawable replaces the frame
                    // animation so it no longer shows.
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            // Starting the sound right after the frame animation, in the same main-thread pass,
            // keeps picture and clip in step.
            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_02 and sfx02_peruca.
     */
    public void onClickPeruca(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_02);
            AnimationDrawable animacaoPeruca = (AnimationDrawable) imageView.getBackground();
            animacaoPeruca.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx02_peruca);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_03 and sfx03_lingua.
     */
    public void onClickBoca(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_03);
            AnimationDrawable animacaoBoca = (AnimationDrawable) imageView.getBackground();
            animacaoBoca.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx03_lingua);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_04 and sfx04_esconde.
     */
    public void onClickOlho(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_04);
            AnimationDrawable animacaoOlho = (AnimationDrawable) imageView.getBackground();
            animacaoOlho.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx04_esconde);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_05 and sfx05_palma4.
     */
    public void onClickMao(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_05);
            AnimationDrawable animacaoMao = (AnimationDrawable) imageView.getBackground();
            animacaoMao.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx05_palma4);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_06 and sfx06_hipopotamo.
     */
    public void onClickQuadro(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_06);
            AnimationDrawable animacaoQuadro = (AnimationDrawable) imageView.getBackground();
            animacaoQuadro.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx06_hipopotamo);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_07 and sfx07_escovo_os_dentes.
     */
    public void onClickPia(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_07);
            AnimationDrawable animacaoPia = (AnimationDrawable) imageView.getBackground();
            animacaoPia.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx07_escovo_os_dentes);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_08 and sfx08_guitarra.
     */
    public void onClickGuitarra(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_08);
            AnimationDrawable animacaoGuitarra = (AnimationDrawable) imageView.getBackground();
            animacaoGuitarra.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx08_guitarra);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_09 and sfx09_beinbein.
     */
    public void onClickCaixa(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_09);
            AnimationDrawable animacaoCaixa = (AnimationDrawable) imageView.getBackground();
            animacaoCaixa.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx09_beinbein);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same guard and start as the other handlers, but on completion it hands over to sleep()
     * instead of returning to the idle portrait.
     */
    public void onClickCampainha(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_10);
            AnimationDrawable animacaoBocejo = (AnimationDrawable) imageView.getBackground();
            animacaoBocejo.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx10a_bocejo);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // mediaPlayer goes idle here, yet taps stay blocked because sleep() starts
                    // sleepMediaPlayer within this same callback.
                    mediaPlayer.reset();
                    // The looping frames must be set before sleep() runs, because sleep() reads
                    // the background back and casts it to AnimationDrawable.
                    imageView.setBackgroundResource(R.drawable.animation_10_cycle);
                    sleep();
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_11 and sfx11_piano.
     */
    public void onClickEscala(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_11);
            AnimationDrawable animacaoEscala = (AnimationDrawable) imageView.getBackground();
            animacaoEscala.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx11_piano);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_12 and sfx12_come_maca.
     */
    public void onClickMaca(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_12);
            AnimationDrawable animacaoMaca = (AnimationDrawable) imageView.getBackground();
            animacaoMaca.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx12_come_maca);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_13 and sfx13_pulo2.
     */
    public void onClickPe(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_13);
            AnimationDrawable animacaoPulo = (AnimationDrawable) imageView.getBackground();
            animacaoPulo.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx13_pulo2);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_14 and sfx14_embaixadinhas.
     */
    public void onClickBola(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_14);
            AnimationDrawable animacaoBola = (AnimationDrawable) imageView.getBackground();
            animacaoBola.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx14_embaixadinhas);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Same sequence as onClickBarriga, using animation_15 and sfx15_abelha.
     */
    public void onClickColmeia(View v) {
        if (!mediaPlayer.isPlaying() && !sleepMediaPlayer.isPlaying()) {
            ImageView imageView = findViewById(R.id.jacarelvis_portrait);
            imageView.setBackgroundResource(R.drawable.animation_15);
            AnimationDrawable animacaoColmeia = (AnimationDrawable) imageView.getBackground();
            animacaoColmeia.start();

            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx15_abelha);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.reset();
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            });

            mediaPlayer.start();
        }
    }

    /**
     * Marks the eight body spots by giving each button the ga_shape image at half opacity and
     * playing the scale animation on them, then removes the images when the animation ends. It
     * does not check either player, so it can run while a clip plays.
     */
    public void onClickHelp(View v) {
        final ImageButton peruca = findViewById(R.id.peruca);
        final ImageButton olho = findViewById(R.id.olho);
        final ImageButton boca = findViewById(R.id.boca);
        final ImageButton mao = findViewById(R.id.mao);
        final ImageButton mao_direita = findViewById(R.id.mao_direita);
        final ImageButton barriga = findViewById(R.id.barriga);
        final ImageButton pe = findViewById(R.id.pe);
        final ImageButton pe_esquerdo = findViewById(R.id.pe_esquerdo);

        peruca.setImageResource(R.drawable.ga_shape);
        peruca.setAlpha(0.5f);
        olho.setImageResource(R.drawable.ga_shape);
        olho.setAlpha(0.5f);
        boca.setImageResource(R.drawable.ga_shape);
        boca.setAlpha(0.5f);
        mao.setImageResource(R.drawable.ga_shape);
        mao.setAlpha(0.5f);
        mao_direita.setImageResource(R.drawable.ga_shape);
        mao_direita.setAlpha(0.5f);
        barriga.setImageResource(R.drawable.ga_shape);
        barriga.setAlpha(0.5f);
        pe.setImageResource(R.drawable.ga_shape);
        pe.setAlpha(0.5f);
        pe_esquerdo.setImageResource(R.drawable.ga_shape);
        pe_esquerdo.setAlpha(0.5f);

        // One Animation instance is loaded and shared by all eight buttons, so the single listener
        // set below serves them all.
        Animation scale = AnimationUtils.loadAnimation(this,R.anim.scale);
        peruca.startAnimation(scale);
        olho.startAnimation(scale);
        boca.startAnimation(scale);
        mao.startAnimation(scale);
        mao_direita.startAnimation(scale);
        barriga.startAnimation(scale);
        pe.startAnimation(scale);
        pe_esquerdo.startAnimation(scale);

        // The listener is attached after startAnimation, which still works because a view
        // animation begins only when the view is next drawn, after this method returns.
        scale.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Resource id 0 removes each button's image drawable, undoing the marking set
                // above.
                peruca.setImageResource(0);
                olho.setImageResource(0);
                boca.setImageResource(0);
                mao.setImageResource(0);
                mao_direita.setImageResource(0);
                barriga.setImageResource(0);
                pe.setImageResource(0);
                pe_esquerdo.setImageResource(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Shows a modal notice with one neutral OK button. Its listener is empty, so the button does
     * nothing beyond the dialog's default dismissal.
     */
    public void onClickBuy(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Brincadeira Travada");
        builder.setMessage("Compre ao menos um videoclipe para liberar todas as brincadeiras");
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {}
        });
        builder.create();
        builder.show();
    }

    /**
     * When locked, dims nine buttons to 0.6 alpha and sends their taps to onClickBuy instead of
     * their animations. When not locked, it changes nothing.
     */
    public void setup() {
        if (locked) {
            ImageButton colmeia = findViewById(R.id.colmeia);
            colmeia.setAlpha(0.6f);
            // setOnClickListener replaces whatever click listener the view had before, so taps on
            // this button reach onClickBuy only; the same holds for the eight buttons below.
            colmeia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });

            ImageButton escala = findViewById(R.id.escala);
            escala.setAlpha(0.6f);
            escala.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });

            ImageButton pia = findViewById(R.id.pia);
            pia.setAlpha(0.6f);
            pia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });

            ImageButton macas = findViewById(R.id.macas);
            macas.setAlpha(0.6f);
            macas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });

            ImageButton bola = findViewById(R.id.bola);
            bola.setAlpha(0.6f);
            bola.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });

            ImageButton quadro = findViewById(R.id.quadro);
            quadro.setAlpha(0.6f);
            quadro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });

            ImageButton caixa_de_som = findViewById(R.id.caixa_de_som);
            caixa_de_som.setAlpha(0.6f);
            caixa_de_som.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });

            ImageButton guitarra = findViewById(R.id.guitarra);
            guitarra.setAlpha(0.6f);
            guitarra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });

            ImageButton campainha = findViewById(R.id.campainha);
            campainha.setAlpha(0.6f);
            campainha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBuy(v);
                }
            });
        }
    }

    /**
     * Fades the spotlight out and the dimming layer in, runs the portrait's current background as
     * a frame animation and plays the snoring clip three times. After that it fades the lights
     * back and restores the idle portrait. The portrait's background must already be an
     * AnimationDrawable, which onClickCampainha arranges before calling this.
     */
    public void sleep() {
        final ImageView spotlight = findViewById(R.id.spotlight);
        // The fade durations come from the platform's medium and long animation-time settings
        // rather than fixed numbers.
        spotlight.animate()
                .alpha(0f)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));

        final RelativeLayout lightout = findViewById(R.id.fadeout);
        lightout.animate()
                .alpha(0.6f)
                .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        lightout.setVisibility(View.VISIBLE);
                    }
                });

        final ImageView imageView = findViewById(R.id.jacarelvis_portrait);
        // Reads back the drawable the caller put on the portrait; when reached from
        // onClickCampainha this is animation_10_cycle.
        final AnimationDrawable animacaoCampainha = (AnimationDrawable) imageView.getBackground();

        // Releases the player created in onStart or by an earlier sleep, which its own wake-up
        // branch has already reset.
        sleepMediaPlayer.release();
        sleepMediaPlayer = MediaPlayer.create(this, R.raw.sfx10b_roncando_loop);
        sleepMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // The counter belongs to this listener instance, so each call to sleep() starts it at
            // 0. Trace: the first completion moves it from 0 to 1 and restarts, the second from 1
            // to 2 and restarts, and the third sees 2 and wakes, so the clip plays three times in
            // all.
            int runAgain = 0;

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Repete o ronco mais duas vezes antes de acordar
                if (runAgain < 2) {
                    runAgain += 1;
                    // Starting a completed player plays the clip again from its beginning. Taps
                    // stay blocked during the restart, since on the main thread no tap can run
                    // between this callback and the call.
                    sleepMediaPlayer.start();
                }
                else {
                    // reset returns the player to idle, where isPlaying is false, which lets taps
                    // through the guard again.
                    sleepMediaPlayer.reset();
                    spotlight.animate()
                            .alpha(1f)
                            .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
                    // This setListener replaces the VISIBLE listener set earlier on the same
                    // view's animator, so this fade ends by hiding the layer instead.
                    lightout.animate()
                            .alpha(0f)
                            .setDuration(getResources().getInteger(android.R.integer.config_longAnimTime))
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    lightout.setVisibility(View.GONE);
                                }
                            });
                    // The idle drawable replaces the looping frames started below, ending the
                    // sleep animation.
                    imageView.setBackgroundResource(R.drawable.hm_jacarelvis);
                }
            }
        });

        // Both start only after the completion listener is attached, so the first completion is
        // counted by runAgain.
        animacaoCampainha.start();
        sleepMediaPlayer.start();
    }

    /**
     * Assigns false unconditionally and returns nothing; with that value setup leaves every button
     * unchanged.
     */
    private void isLocked() {
        locked = false;
    }
}
