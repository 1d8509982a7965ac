/*
 * A label that counts a remaining time down in real time and shows it as days, hours, minutes and
 * seconds between an optional prefix and postfix. setRemainSeconds starts the countdown from the
 * wall clock. While the count is positive and the label is visible, each act subtracts the real
 * milliseconds that have passed and rebuilds the text only when the whole second changes. At zero
 * it clamps the value and runs the zero listener. Normal style gives colon-separated, zero-padded
 * fields, and DayTime gives translated unit suffixes. Reversed mode shows the total time minus the
 * remaining time.
 */
package com.talvovex.slark.uinew;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.talvovex.jarvis.utils.ActorUtils;
import com.talvovex.slark.common.GameContext;

import java.util.concurrent.TimeUnit;

public class CountdownLabel extends Label {

    private static final long SECONDS_PER_DAY = TimeUnit.DAYS.toSeconds(1);
    private static final long SECONDS_PER_HOUR = TimeUnit.HOURS.toSeconds(1);
    private static final long SECONDS_PER_MINUTE = TimeUnit.MINUTES.toSeconds(1);

    private String prefix;
    private String postfix;

    private TimeStyle timeStyle;
    /**
     * When true, layout invalidation stays on this label instead of spreading to its parents.
     */
    private boolean skipInvalidateHierarchy;
    /**
     * The wall-clock time of the last tick; setRemainSeconds resets it.
     */
    private long lastUpdateMillis;
    private boolean smartSkip;
    private double remainSeconds;
    /**
     * The value before the latest tick, used to detect when a whole second has been crossed.
     */
    private double previousRemain;
    /**
     * Only read in reversed mode.
     */
    private double totalTime;
    private boolean reversed;

    private Runnable zeroListener;

    /**
     * One builder is reused so that no new String is made on each rebuild.
     */
    private com.badlogic.gdx.utils.StringBuilder textBuilder;

    public static enum TimeStyle {
        Normal,
        DayTime
    }

    public CountdownLabel(String prefix, String postfix, boolean hasStroke, boolean large) {
        super(prefix, hasStroke? (large)? GameContext.ui.labelStyleLargeStroke:GameContext.ui.labelStyleNormalStroke:((large)? GameContext.ui.labelStyleLarge:GameContext.ui.labelStyleNormal));
        this.setPrefixPostFix(prefix, postfix);
        this.zeroListener = null;
        this.reversed = false;
        this.timeStyle = TimeStyle.DayTime;
        this.smartSkip = false;
        this.skipInvalidateHierarchy = false;
        this.textBuilder = new com.badlogic.gdx.utils.StringBuilder();
        this.setRemainSeconds(0);
        this.setColor(UiStyles.color1);
    }

    public CountdownLabel(String prefix, String postfix, boolean hasStroke) {
        this(prefix, postfix, hasStroke, false);
    }

    public CountdownLabel(String prefix, String postfix) {
        this(prefix, postfix, false);
    }

    public CountdownLabel(String prefix) {
        this(prefix, null);
    }

    private void updateText() {
        // Reversed mode shows elapsed time: a total of 600 with 540.7 remaining gives 600 - 540 =
        // 60 seconds.
        long nRemainSecs = (! reversed) ? (long)remainSeconds: ((long)totalTime - (long)remainSeconds);

        // Worked example: 90061 s gives 1 day, leaving 3661; that gives 1 hour, leaving 61; that
        // gives 1 minute and 1 second.
        long days = nRemainSecs / SECONDS_PER_DAY;
        nRemainSecs = nRemainSecs - days * SECONDS_PER_DAY;
        long hours = nRemainSecs / SECONDS_PER_HOUR;
        nRemainSecs = nRemainSecs - hours * SECONDS_PER_HOUR;
        long minutes = nRemainSecs / SECONDS_PER_MINUTE;
        nRemainSecs = nRemainSecs - minutes * SECONDS_PER_MINUTE;
        long seconds = nRemainSecs;

        String dSpace = null, hSpace = null, mSpace = null, sSpace = null;
        boolean pad0ForH = false, pad0ForM = false, pad0ForS = false;

        switch (timeStyle) {
        case Normal:
            dSpace = GameContext.translations.day_space;
            // Normal style pads single digits, so 7 becomes "07".
            pad0ForH = 0 == hours / 10;
            pad0ForM = 0 == minutes / 10;
            pad0ForS = 0 == seconds / 10;

            hSpace = ":";
            mSpace = ":";
            sSpace = "";
            break;
        case DayTime:
            dSpace = GameContext.translations.day_space;
            hSpace = GameContext.translations.hour_space;
            mSpace = GameContext.translations.minute_space;
            sSpace = GameContext.translations.second_space;
            break;
        }

        textBuilder.setLength(0);
        String nPrefix = this.prefix;
        if (nPrefix != null) {
            textBuilder.append(nPrefix);
        }

        if (days > 0) {
            textBuilder.append(days).append(dSpace);
        }

        if (hours > 0) {
            if (pad0ForH) {
                textBuilder.append("0");
            }
            textBuilder.append(hours).append(hSpace);
        } else if (!smartSkip && timeStyle == TimeStyle.Normal) {
            textBuilder.append("00:");
        }

        // With smartSkip on and at least one day left, only days and hours are shown.
        if (days > 0 && smartSkip) {
            // Smart skip: minutes and seconds are hidden while days are shown
        } else {
            if (minutes > 0) {
                if (pad0ForM) {
                    textBuilder.append("0");
                }
                textBuilder.append(minutes).append(mSpace);
            } else if (timeStyle == TimeStyle.Normal) {
                textBuilder.append("00:");
            }

            // A zero seconds field is still written, so the text never ends on minutes: 120.4 s in
            // Normal style gives "00:02:00".
            if (seconds > 0 || remainSeconds <= 0) {
                if (pad0ForS) {
                    textBuilder.append("0");
                }
                textBuilder.append(seconds).append(sSpace);
            } else {
                if (timeStyle == TimeStyle.Normal) {
                    textBuilder.append("00");
                } else {
                    textBuilder.append(0).append(sSpace);
                }
            }
        }

        String nPostfix = this.postfix;
        if (nPostfix != null) {
            textBuilder.append(nPostfix);
        }

        setText(textBuilder);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Elapsed time is measured from lastUpdateMillis, which does not move while the label is
        // hidden, so hidden time is taken off in one step when the label becomes visible again.
        if (remainSeconds > 0 && ActorUtils.isVisibleRecursive(this)) {
            long now = System.currentTimeMillis();

            // Milliseconds to seconds, for example 250 ms becomes 0.25.
            double elapsedSeconds = ((double)(now - lastUpdateMillis)) * 1.0d / TimeUnit.SECONDS.toMillis(1);
            lastUpdateMillis = now;

            previousRemain = remainSeconds;
            remainSeconds = remainSeconds - elapsedSeconds;

            // The text is rebuilt only when the integer part changes, for example from 10.1 to
            // 9.9.
            if ((long)remainSeconds != (long)previousRemain) { updateText(); }

            // Clamping to zero stops later ticks through the positive-value guard, so the listener
            // runs once per countdown.
            if (remainSeconds <= 0) {
                remainSeconds = 0;
                Runnable listener = zeroListener;
                if (listener != null) {
                    listener.run();
                }
            }
        }
    }

    /**
     * Truncates toward zero, so 3.9 gives 3.
     */
    public long getRemainSeconds() {
        return (long)remainSeconds;
    }

    @Override
    public void invalidateHierarchy() {
        if (! skipInvalidateHierarchy) {
            super.invalidateHierarchy();
        } else {
            super.invalidate();
        }
    }

    public void setPrefixPostFix(String prefix, String postfix) {
        this.prefix = prefix;
        this.postfix = postfix;
    }

    public void setRemainSeconds(long remainSeconds) {
        // Both values are set so the first tick sees no false second change, and the clock is
        // restarted so the countdown begins now.
        this.previousRemain = this.remainSeconds = remainSeconds;
        lastUpdateMillis = System.currentTimeMillis();
        updateText();
    }

    /**
     * This setter and those below do not rebuild the text; the change appears at the next
     * updateText.
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setSkipInvalidateHierarchy(boolean skipInvalidateHierarchy) {
        this.skipInvalidateHierarchy = skipInvalidateHierarchy;
    }

    public void setSmartSkip(boolean smartSkip) {
        this.smartSkip = smartSkip;
    }

    public void setTimeStyle(TimeStyle timeStyle) {
        this.timeStyle = timeStyle;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    public void setZeroListener(Runnable zeroListener) {
        this.zeroListener = zeroListener;
    }
}
