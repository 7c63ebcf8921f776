/*
 * Animates one numbered property of a node over a time span. read parses the property id, end
 * value, end time, flags and, when the repeating bit is set, a cycle. Each step call converts the
 * current time to owner-relative time. On first activation step captures the node's property as
 * the start value. It then gets a 0..10000 progress figure from interpolate, writes the blended
 * value back with setProperty, and marks the owner for redraw. reset clears started so that the
 * next run captures the start value again.
 */
import java.io.IOException;

public class TimedEffect extends Effect {


    protected byte propertyId;
    protected short startValue;
    protected short endValue;
    protected int endTime;
    protected boolean started = false;
    protected byte flags;
    /**
     * The high bit marks diminishing and the low 15 bits give the cycle length; 1000 is used when
     * read finds no repeating flag.
     */
    protected short cycle=1000;


    public TimedEffect(BaseElement node,  int time, int endTime) {
        super(node, time);
        this.endTime = endTime;
    }

    public void  readValues(TrackingDataReader in) {
        propertyId = in.readByteTracked();
        endValue = in.readShortTracked();

        // properties 7 and 8 are scaled by ten
        switch(propertyId) {
            case 7:
            case 8: {
                endValue *= 10;
                break;
            }
        }
    }




    public Object read(TrackingDataReader in) throws IOException {
        super.read(in);
        readValues(in);
        endTime = in.readIntTracked();
        flags = in.readByteTracked();

        // 0x80 is the PR_REPEATING bit that interpolate checks.
        if ((flags & 0x80) != 0) {
            if (in.version >= 85) {
                cycle = in.readShortTracked();
            } else {
                // Older formats store an int, which is truncated to a short.
                cycle = (short)in.readIntTracked();
            }
        }

        return this;
    }

    public void reset() {
        started = false;
    }

    public void loadStart() {
        // Captured lazily by step, so the animation starts from whatever value the node has at
        // that moment.
        startValue = node.getProperty(propertyId);
    }




    public TimedEffect() {

    }


    public final static double pi2 = Math.PI * 2;


    public final static byte PR_IDXMASK = (byte)31;
    public final static byte PR_OFFSETMASK = (byte)(32+64);
    public final static byte PR_REPEATING = (byte)128;

    public final static short  PR_CYCLELENGTHMASK  = 32767;
    public final static short  PR_CYCLEDIMINISH  = -32768;

    public final static short CYCLE_THRESHOLD = 400;

    public short interpolate(short start, short end, int elapsed, byte flags,
        short cycle) {
        int value;
        int effect;
        int cycleLength;
        int offset;
        boolean diminishing;
        float cycleBeat=1;

        // For example, a cycle of (short)(0x8000|600) gives a 600-unit length with diminishing
        // turned on.
        cycleLength = cycle&PR_CYCLELENGTHMASK;
        diminishing = (cycle&PR_CYCLEDIMINISH) != 0;


        // Flag bits 5 and 6 give a phase shift of 0 to 3 quarters, and bits 0 to 4 choose the
        // curve.
        offset = (flags&PR_OFFSETMASK) >> 5;
        effect = flags&PR_IDXMASK;

        // The effect's length; zero or less jumps straight to the end value.
        int length = this.endTime - this.time;
        if (length > 0) {
            int cycleTime = elapsed-this.time;

            if ((flags&PR_REPEATING) != 0 && cycleLength > 0) {

                // cycleBeat is the fraction of the span still remaining, taken before any phase
                // shift: 1 at the start and 0 at the end.
                cycleBeat = (float)(length - cycleTime)/length;
                if (offset != 0) {
                    cycleTime += cycleLength * offset/4;
                }
                if (diminishing && effect == 11 && cycleLength > CYCLE_THRESHOLD) {
                    // The bounce cycle shortens toward 400 as the span runs out; for example, a
                    // length of 1000 at cycleBeat 0.5 becomes 600*0.5+400 = 700.
                    cycleLength = (short)((cycleLength-CYCLE_THRESHOLD) * cycleBeat) + CYCLE_THRESHOLD;
                }
                // Progress within the current cycle; elapsed 1250 after the start with a cycle of
                // 1000 gives 2500.
                value = (int)(10000 * (cycleTime % cycleLength)/cycleLength);

            } else {

                if (offset != 0) {
                    cycleTime += length * offset/4;
                    value = (int)(10000 * (cycleTime % length)/length);
                } else {
                    value = (int)(10000 * cycleTime /length);
                }


            }

        } else {
            value = 10000;
        }



        // any other effect leaves the value linear
        switch(effect) {
            // exponential, reversed
            case 2: {
                // Falls through to case 1. The input is reversed, the curve is applied, and the
                // output is reversed again. For example, 10000 becomes 0, then about 24, then
                // 9976.
                value = 10000 - value;
            }



            // exponential
            case 1: {

                double expo = 3;

                double e = Math.exp(((value*expo*2)/10000.0)-expo);
                // Maps 0..10000 onto e^-6..1 of the full scale; 5000 gives about 497.
                value =  (int)(10000*e/Math.exp(expo));

                if (effect == 2) {
                    value = 10000 - value;
                }
                break;
            }
            case 3: {

                // A full wave about the midpoint: 0 gives 5000, 2500 gives 0, and 7500 gives
                // 10000.
                value = (int)( 5000 * (Math.sin(value*pi2/10000 - Math.PI) + 1));
                break;

            }
            case 4: {
                // Out and back: 0 and 10000 give 0, and 5000 gives 10000.
                value = (int)( 5000 * (Math.cos(value*pi2/10000 - Math.PI) + 1));
                break;

            }

            case 5: {
                // A half wave: 0 gives 5000, 5000 gives 0, and 10000 gives 5000.
                value = (int)( 5000 * (Math.sin(value*Math.PI/10000 - Math.PI) + 1));
                break;

            }
            case 6: {
                // An ease-in-out from 0 to 10000.
                value = (int)( 5000 * (Math.cos(value*Math.PI/10000 - Math.PI) + 1));
                break;

            }

            // steps: jump to full once past a quarter, half or three quarters
            case 7:
            case 8:
            case 9: {


                int steps = effect - 7 + 1;


                int threshold = 2500;
                value = (value >= threshold*steps) ? 10000 : 0;
                break;
            }

            case 10: {
                value = 10000;
                break;
            }


            case 11: {

                // A parabola that peaks at 10000 at mid-progress and is 0 at both ends.
                int c = (value/50)-100;
                value = 10000 - c*c;
                break;
            }

            case 12: {

                // Rises quickly and then flattens: 0 gives 0, 5000 gives 7500, and 10000 gives
                // 10000.
                int c = (value/100)-100;
                value = 10000 - c*c;
                break;
            }
            case 13: {

                // Starts slowly: 5000 gives 2500.
                int c = (value/100);
                value = c*c;
                break;
            }


        }

        if (diminishing) {
            // Non-repeating effects keep cycleBeat at 1, so only repeating ones fade out toward
            // the end.
            value *= cycleBeat;
        }

        if (value > 10000) {
            value = 10000;
        } else if (value < 0) {
            value = 0;
        }


        // For example, start 100, end 300 and value 2500 give 150.
        return (short)(start + (end-start) * value/10000);
    }


    public void apply(int elapsed) {
        short value = interpolate(startValue, endValue, elapsed, flags, cycle);
        node.setProperty(propertyId, value);
    }

    public byte step(int now) {
        byte state = STATE_RUNNING;
        // this.time and endTime are offsets from the owner's start time.
        int elapsed = now - owner.time;
        if (elapsed >= this.time) {
            if (!started) {
                started = true;
                loadStart();
            }

            // Past the end, the final value is applied once more and STATE_IDLE is returned.
            if (elapsed >= endTime) {
                elapsed = endTime;
                state = STATE_IDLE;
            }
            apply(elapsed);

            node.owner.redrawNeeded = true;
        }

        return state;
    }






}
