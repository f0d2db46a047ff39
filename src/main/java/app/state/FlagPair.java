package app.state;

public class FlagPair {
    public boolean firstFlag = false;
    public boolean secondFlag = false;

    // Note the argument order: the second flag comes first.
    public FlagPair(boolean second, boolean first) {
        this.firstFlag = first;
        this.secondFlag = second;
    }

    /**
     * Sets both flags to the same value, unlike the two-argument form.
     */
    public FlagPair(boolean value) {
        this.firstFlag = value;
        this.secondFlag = value;
    }
}
