package unnamed;

import android.util.SparseIntArray;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * class to determine which mp3 file to play.
 */
public class TrackPicker {

    /**
     * Each pair holds a URL and a hex string. The list index is the key used in the play counter,
     * so reordering or inserting entries moves counts onto other tracks.
     */
    public final static List<Pair2<String, String>> tracks = Arrays.asList(
            Pair2.create("https://media.example/audio/A_Long_Cold.mp3", "80413d3bc9e4a1561eef0bf62542b0fe"),
            Pair2.create("https://media.example/audio/Coffee_Stains.mp3", "dddc8e5146c95aa4a0075dd8e2faf014"),
            Pair2.create("https://media.example/audio/Jack_in_the_Box.mp3", "ef9abbb7f8980abc0bd4d3f0ef0e2de9"),
            Pair2.create("https://media.example/audio/March_On.mp3", "3d00abb9b01a29937e8125b942ecb8ab"),
            Pair2.create("https://media.example/audio/Retreat.mp3", "299eeefadf23a2ea06e88dce09e72231"),
            Pair2.create("https://media.example/audio/Smile_Quiet_Looking_Up.mp3", "eb709f5986ccd0bbe26496f3993b8762"),
            Pair2.create("https://media.example/audio/Spring_In_My_Step.mp3", "a812e5395aa202f2a796ee7a88609f33"),
            Pair2.create("https://media.example/audio/Sunday_Plans.mp3", "9e40025f3ec81a54ad065b9226bc81c6"),
            Pair2.create("https://media.example/audio/The_Bluest_Star.mp3", "2b9567dc55b566f76ef92060baaf97d5"),
            Pair2.create("https://media.example/audio/The_Only_Girl.mp3", "e3bef1220cc144242a0fb585b30f93ae"),
            Pair2.create("https://media.example/audio/Vacation_Uke.mp3", "fc138815fe55d9f6e73629ab7c6867f8"),
            Pair2.create("https://media.example/audio/Water_Lily.mp3", "c79400d8f085b3dba0f6ad55ce59da96"),
            Pair2.create("https://media.example/audio/Where_I_am_From.mp3", "f3127ce6ca92d08ba94603aa39971091")
    );

    /**
     * Each thread gets its own Random, so no instance is shared across threads.
     */
    public final static ThreadLocal<Random> random = new ThreadLocal<Random>() {
        @Override
        public Random initialValue() {
            return new Random();
        }
    };

    /**
     * tries to pick the least played track up to 3 times if counter is not null.
     * <p>
     * given a random number, if it has been played more than any of the other
     * random numbers we generated, that track is ignored.
     *
     * @param counter an optional sparse int array to keep count of how many times it has played.
     * @return a random track
     */
    public static Pair2<String, String> pickLeastPlayedTrack(SparseIntArray counter) {
        // Makes four draws in all and keeps the lowest count. A track missing from the counter
        // counts as 0. With counts {0:5, 3:2}, drawing 0 and then 3 switches to 3, and the counter
        // stores 3→3.
        Random random = TrackPicker.random.get();
        int i = random.nextInt(tracks.size());
        if (counter != null) {
            int value = counter.get(i, 0);
            for (int j = 0; j < 3; j++) {
                int i2 = random.nextInt(tracks.size());
                int value2 = counter.get(i2, 0);
                // The comparison is strict, so on a tie the earlier draw is kept.
                if (value2 < value) {
                    i = i2;
                    value = value2;
                }
            }
            counter.put(i, value + 1);
        }
        return tracks.get(i);
    }
}
