package bc;

import java.util.List;

/**
 * Stand-in for the emoticon keyboard library's page of emoticons: its emoticons and the rows
 * they take.
 */
public class b_2 {
    private final List<a_2> emoticons;
    private final int line;

    public b_2(List<a_2> emoticons, int line) {
        this.emoticons = emoticons;
        this.line = line;
    }

    public List<a_2> getEmoticons() {
        return emoticons;
    }

    public int getLine() {
        return line;
    }
}
