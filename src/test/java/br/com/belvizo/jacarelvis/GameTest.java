/*
 * Exercises the game screen's touch zones, the bell's sleep sequence and the help highlights under
 * Robolectric, moving main-looper time forward only through wait. Each MediaPlayer data source the
 * game loads is appended to sounds. The last entry shows which raw sound played, and a list size
 * that does not grow shows that a tap started no new sound. portrait reads the drawable resource
 * behind the character's portrait view, and hm_jacarelvis is the resting face every sequence must
 * return to. Timings are checked by waiting past each step and reading the portrait and the
 * fadeout overlay.
 */
package br.com.belvizo.jacarelvis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Filled by the media-info provider in the order sources are loaded. JUnit makes a new test
     * instance for each test, so every test starts with an empty list.
     */
    private final ArrayList<DataSource> sounds = new ArrayList<>();
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void setUp() {
        // The host's part: media info for the raw sounds, each one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Recording every load is what lets a test prove that a tap started no new sound.
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo();
        });
        // Built after the provider is set, so any sound loaded while the activity starts is
        // already recorded.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    private int portrait() {
        // getCreatedFromResId gives the resource id the drawable was made from, so the tests
        // compare against R.drawable constants instead of drawable objects.
        return shadowOf(game.findViewById(R.id.jacarelvis_portrait).getBackground()).getCreatedFromResId();
    }

    private void wait(int millis) {
        // Advances the main looper's clock and runs every task due by then; the game's timed steps
        // only happen through this call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private DataSource sound(int raw) {
        // Builds the android.resource URI for a raw id so it can be compared with a recorded
        // source.
        return DataSource.toDataSource(game, android.net.Uri.parse("android.resource://" + game.getPackageName() + "/" + raw));
    }

    @Test
    public void eachZonePlaysItsAnimationAndSoundOneAtATime() {
        // The three arrays line up by index: tapping zone i must show animations[i] and play
        // raws[i]. The two mao zones share one animation and sound, as do the two pe zones, so
        // those entries repeat.
        int[] zones = {R.id.barriga, R.id.peruca, R.id.boca, R.id.olho, R.id.mao, R.id.mao_direita, R.id.quadro,
                R.id.pia, R.id.guitarra, R.id.caixa_de_som, R.id.escala, R.id.macas, R.id.pe, R.id.pe_esquerdo,
                R.id.bola, R.id.colmeia};
        int[] animations = {R.drawable.animation_01, R.drawable.animation_02, R.drawable.animation_03,
                R.drawable.animation_04, R.drawable.animation_05, R.drawable.animation_05, R.drawable.animation_06,
                R.drawable.animation_07, R.drawable.animation_08, R.drawable.animation_09, R.drawable.animation_11,
                R.drawable.animation_12, R.drawable.animation_13, R.drawable.animation_13, R.drawable.animation_14,
                R.drawable.animation_15};
        int[] raws = {R.raw.sfx01_cocegas, R.raw.sfx02_peruca, R.raw.sfx03_lingua, R.raw.sfx04_esconde,
                R.raw.sfx05_palma4, R.raw.sfx05_palma4, R.raw.sfx06_hipopotamo, R.raw.sfx07_escovo_os_dentes,
                R.raw.sfx08_guitarra, R.raw.sfx09_beinbein, R.raw.sfx11_piano, R.raw.sfx12_come_maca,
                R.raw.sfx13_pulo2, R.raw.sfx13_pulo2, R.raw.sfx14_embaixadinhas, R.raw.sfx15_abelha};
        // Each pass waits 1100 ms at its end, so the previous sound and animation have finished
        // before the next zone is tapped.
        for (int i = 0; i < zones.length; i++) {
            game.findViewById(zones[i]).performClick();
            assertEquals(animations[i], portrait());
            // The background must be an AnimationDrawable that has been started, not just set.
            assertTrue(((AnimationDrawable) game.findViewById(R.id.jacarelvis_portrait).getBackground()).isRunning());
            assertEquals(sound(raws[i]), sounds.get(sounds.size() - 1));

            // A second tap while the sound plays is ignored.
            int heard = sounds.size();
            // colmeia is the second tap for every zone, including its own turn as the last one.
            game.findViewById(R.id.colmeia).performClick();
            assertEquals(heard, sounds.size());
            assertEquals(animations[i], portrait());

            // 1100 ms is just past the one-second sound, after which the portrait must be the
            // resting face again.
            wait(1100);
            assertEquals(R.drawable.hm_jacarelvis, portrait());
        }
    }

    @Test
    public void bellYawnsThenSleepsThroughThreeSnoresAndWakes() {
        View fadeout = game.findViewById(R.id.fadeout);
        // The bell shows animation_10 at once.
        game.findViewById(R.id.campainha).performClick();
        assertEquals(R.drawable.animation_10, portrait());

        // After one second it switches to the looping cycle animation with the snoring loop sound.
        wait(1000);
        assertEquals(R.drawable.animation_10_cycle, portrait());
        assertEquals(sound(R.raw.sfx10b_roncando_loop), sounds.get(sounds.size() - 1));
        // At 1600 ms after the bell, the fadeout overlay is showing.
        wait(600);
        assertEquals(View.VISIBLE, fadeout.getVisibility());

        // Asleep past two snores of a second each (the host replays a little faster than real).
        game.findViewById(R.id.barriga).performClick();
        // Still only two recorded sources, so the barriga tap during sleep loaded no new sound.
        assertEquals(2, sounds.size());
        // At 3200 ms after the bell, it is still asleep.
        wait(1600);
        assertEquals(R.drawable.animation_10_cycle, portrait());
        // At 4100 ms it is awake with the resting face, but the fadeout needs another second,
        // until 5100 ms, to go.
        wait(900);
        assertEquals(R.drawable.hm_jacarelvis, portrait());
        wait(1000);
        assertEquals(View.GONE, fadeout.getVisibility());

        // Once awake, zones respond again: barriga shows animation_01.
        game.findViewById(R.id.barriga).performClick();
        assertEquals(R.drawable.animation_01, portrait());
    }

    @Test
    public void leavingWhileAsleepWakesTheSceneOnReturn() {
        View fadeout = game.findViewById(R.id.fadeout);
        game.findViewById(R.id.campainha).performClick();
        // 1600 ms puts the scene asleep with the fadeout visible, as in the previous test.
        wait(1600);
        assertEquals(View.VISIBLE, fadeout.getVisibility());

        // The full lifecycle round trip imitates leaving the app while it sleeps and coming back.
        controller.pause().stop().restart().start().resume();
        wait(1000);
        assertEquals(View.GONE, fadeout.getVisibility());
        // A tolerance of zero means the spotlight's alpha must be exactly 1.
        assertEquals(1f, game.findViewById(R.id.spotlight).getAlpha(), 0f);
        assertEquals(R.drawable.hm_jacarelvis, portrait());
        // A zone tap is accepted again right after returning.
        game.findViewById(R.id.barriga).performClick();
        assertEquals(R.drawable.animation_01, portrait());
    }

    @Test
    public void helpHighlightsTheEightZonesThenClearsThem() {
        // The eight zones that help must mark; colmeia stands for the zones it leaves unmarked.
        int[] zones = {R.id.peruca, R.id.olho, R.id.boca, R.id.mao, R.id.mao_direita, R.id.barriga, R.id.pe, R.id.pe_esquerdo};
        game.findViewById(R.id.help).performClick();
        for (int zone : zones) {
            // Each marked zone's image must come from ga_shape.
            assertEquals(R.drawable.ga_shape, shadowOf(((ImageButton) game.findViewById(zone)).getDrawable()).getCreatedFromResId());
        }
        assertNull(((ImageButton) game.findViewById(R.id.colmeia)).getDrawable());

        // After three seconds, every mark is cleared back to no drawable.
        wait(3000);
        for (int zone : zones) {
            assertNull(((ImageButton) game.findViewById(zone)).getDrawable());
        }
    }
}
