package unnamed;

public interface ItemCallback {
    /**
     * Receives the BackgroundInfo of the chosen background.
     */
    public void onItemChosen(BackgroundInfo info);
}
