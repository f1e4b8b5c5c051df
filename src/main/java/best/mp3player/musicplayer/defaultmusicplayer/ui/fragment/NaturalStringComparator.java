/*
 * Natural-order comparison that SongComparator uses for its text sort keys, so "track 2" sorts
 * before "track 10".
 */
package best.mp3player.musicplayer.defaultmusicplayer.ui.fragment;

import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Compares text chunk by chunk, treating runs of digits as numbers.
public class NaturalStringComparator {
    /**
     * Each match takes a run of non-digits followed by a run of digits, and either group may be
     * empty.
     */
    private final Pattern pattern=Pattern.compile( "(\\D*)(\\d*)" );
    public NaturalStringComparator(PodcastGenericFragment fragment) {}

    public int compareNatural( CharSequence o1, CharSequence o2 ) {
        int result = 0;
        final Matcher m1 = pattern.matcher( o1 );
        final Matcher m2 = pattern.matcher( o2 );

        while( m1.find() && m2.find() ) {
            result = m1.group( 1 ).compareTo( m2.group( 1 ) );
            if( result != 0 ) {
                return result;
            } else{
                // An empty digit group means that string has reached its end. The result is 0 when
                // both have ended; otherwise the string that ended sorts first.
                if( m1.group( 2 ).isEmpty() ){
                    return m2.group( 2 ).isEmpty() ? 0 : -1;
                }
                if( m2.group( 2 ).isEmpty() ){
                    return 1;
                }
                // Digit runs are compared by value as BigInteger, so runs of any length cannot
                // overflow; for example "007" equals "7" and "9" is less than "10".
                result = new BigInteger( m1.group( 2 ) ).compareTo( new BigInteger( m2.group( 2 ) ) );
                if( result != 0 ){
                    return result;
                }
            }
        }
        if( m1.hitEnd() && m2.hitEnd() ){
            result = 0;
        } else{
            result = m1.hitEnd() ? -1 : 1;
        }
        return result;
    }
}
