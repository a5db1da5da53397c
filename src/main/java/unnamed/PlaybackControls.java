package unnamed;

/** Playback controls. */
public interface PlaybackControls {

    /** Timer related controls. */
    interface TimerControl {

        /** Updates the current timer with the given position. */
        void tick(long positionMs);

        /** Starts a new timer. */
        void start(long positionMs);

        /** Ends the current timer. */
        void end(long positionMs);

        /** Resets the current timer. */
        void reset();
    }

    /** Speed related controls. */
    interface SpeedControl {

        /** Gets the currently selected speed. */
        int getSpeed();

        /** Sets the current speed. */
        void setSpeed(int speed);
    }
}
