/*
 * Queues the 21 raw sound samples of one sound set into a caller's SoundPool and returns a map
 * from each position 0 to 20 to the sample id its load call returned. Type 1, 2 or 3 picks the
 * set; any other value loads nothing and returns an empty map. MainActivitys plays the sample at
 * the same position as a bubble's image in its imageList, so entry i of every set must stay paired
 * with image i. The count must stay at 21 to match the load counter there.
 */
package com.norvira.arranger.utils;

import android.content.Context;
import android.media.SoundPool;

import com.norvira.arranger.R;

import java.util.HashMap;

public class MusicUtils {

    /**
     * Needs a pool that has not been released; a new map is built on every call, so the caller
     * replaces its old map and unloads the old sample ids itself.
     */
    public static HashMap<Integer, Integer> initMusic(int type, SoundPool sp, Context context) {
        // Keys are positions matching imageList indices; values are SoundPool sample ids.
        HashMap<Integer, Integer> sounddata = new HashMap<Integer, Integer>();
        // The cases differ only in which resources they load.
        switch (type) {
            case 1:
                // The third argument, the load priority, is set to the entry's own position in
                // every case.
                sounddata.put(0, sp.load(context, R.raw.one_one, 0));
                sounddata.put(1, sp.load(context, R.raw.one_two, 1));
                sounddata.put(2, sp.load(context, R.raw.one_three, 2));
                sounddata.put(3, sp.load(context, R.raw.one_four, 3));
                sounddata.put(4, sp.load(context, R.raw.one_five, 4));
                sounddata.put(5, sp.load(context, R.raw.one_six, 5));
                sounddata.put(6, sp.load(context, R.raw.one_seven, 6));
                sounddata.put(7, sp.load(context, R.raw.one_eight, 7));
                sounddata.put(8, sp.load(context, R.raw.one_nine, 8));
                sounddata.put(9, sp.load(context, R.raw.one_ten, 9));
                sounddata.put(10, sp.load(context, R.raw.one_eleven, 10));
                sounddata.put(11, sp.load(context, R.raw.one_twelve, 11));
                sounddata.put(12, sp.load(context, R.raw.one_thirteen, 12));
                sounddata.put(13, sp.load(context, R.raw.one_fourteen, 13));
                sounddata.put(14, sp.load(context, R.raw.one_fifteen, 14));
                sounddata.put(15, sp.load(context, R.raw.one_sixteen, 15));
                sounddata.put(16, sp.load(context, R.raw.one_seventeen, 16));
                sounddata.put(17, sp.load(context, R.raw.one_eighteen, 17));
                sounddata.put(18, sp.load(context, R.raw.one_nineteen, 18));
                sounddata.put(19, sp.load(context, R.raw.one_twenty, 19));
                // Position 20 is the last of 21, the number of completions MainActivitys waits for
                // before closing its loading dialog.
                sounddata.put(20, sp.load(context, R.raw.one_twenty_one, 20));
                break;
            case 2:
                // Same positions as type 1, with the second set's resources.
                sounddata.put(0, sp.load(context, R.raw.two_one, 0));
                sounddata.put(1, sp.load(context, R.raw.two_two, 1));
                sounddata.put(2, sp.load(context, R.raw.two_three, 2));
                sounddata.put(3, sp.load(context, R.raw.two_four, 3));
                sounddata.put(4, sp.load(context, R.raw.two_five, 4));
                sounddata.put(5, sp.load(context, R.raw.two_six, 5));
                sounddata.put(6, sp.load(context, R.raw.two_seven, 6));
                sounddata.put(7, sp.load(context, R.raw.two_eight, 7));
                sounddata.put(8, sp.load(context, R.raw.two_nine, 8));
                sounddata.put(9, sp.load(context, R.raw.two_ten, 9));
                sounddata.put(10, sp.load(context, R.raw.two_eleven, 10));
                sounddata.put(11, sp.load(context, R.raw.two_twelve, 11));
                sounddata.put(12, sp.load(context, R.raw.two_thirteen, 12));
                sounddata.put(13, sp.load(context, R.raw.two_fourteen, 13));
                sounddata.put(14, sp.load(context, R.raw.two_fifteen, 14));
                sounddata.put(15, sp.load(context, R.raw.two_sixteen, 15));
                sounddata.put(16, sp.load(context, R.raw.two_seventeen, 16));
                sounddata.put(17, sp.load(context, R.raw.two_eighteen, 17));
                sounddata.put(18, sp.load(context, R.raw.two_nineteen, 18));
                sounddata.put(19, sp.load(context, R.raw.two_twenty, 19));
                sounddata.put(20, sp.load(context, R.raw.two_twenty_one, 20));
                break;
            case 3:
                // Third set, again positions 0 to 20.
                sounddata.put(0, sp.load(context, R.raw.three_one, 0));
                sounddata.put(1, sp.load(context, R.raw.three_two, 1));
                sounddata.put(2, sp.load(context, R.raw.three_three, 2));
                sounddata.put(3, sp.load(context, R.raw.three_four, 3));
                sounddata.put(4, sp.load(context, R.raw.three_five, 4));
                sounddata.put(5, sp.load(context, R.raw.three_six, 5));
                sounddata.put(6, sp.load(context, R.raw.three_seven, 6));
                sounddata.put(7, sp.load(context, R.raw.three_eight, 7));
                sounddata.put(8, sp.load(context, R.raw.three_nine, 8));
                sounddata.put(9, sp.load(context, R.raw.three_ten, 9));
                sounddata.put(10, sp.load(context, R.raw.three_eleven, 10));
                sounddata.put(11, sp.load(context, R.raw.three_twelve, 11));
                sounddata.put(12, sp.load(context, R.raw.three_thirteen, 12));
                sounddata.put(13, sp.load(context, R.raw.three_fourteen, 13));
                sounddata.put(14, sp.load(context, R.raw.three_fifteen, 14));
                sounddata.put(15, sp.load(context, R.raw.three_sixteen, 15));
                sounddata.put(16, sp.load(context, R.raw.three_seventeen, 16));
                sounddata.put(17, sp.load(context, R.raw.three_eighteen, 17));
                sounddata.put(18, sp.load(context, R.raw.three_nineteen, 18));
                sounddata.put(19, sp.load(context, R.raw.three_twenty, 19));
                sounddata.put(20, sp.load(context, R.raw.three_twenty_one, 20));
                break;
        }

        // Load calls return straight away, so the ids may refer to samples still decoding;
        // completion comes through the pool's load listener.
        return sounddata;
    }
}
