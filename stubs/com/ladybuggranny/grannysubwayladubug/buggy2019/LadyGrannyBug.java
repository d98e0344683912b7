package com.ladybuggranny.grannysubwayladubug.buggy2019;

import android.app.Activity;

/**
 * Stand-in for the game's own activity, which the game's engine provides. It shows nothing.
 */
public class LadyGrannyBug extends Activity {
}
