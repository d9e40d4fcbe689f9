package bodycalc;

/**
 * Holds the {@link BodyCalc} the scale service uses; null until one is set, and then the service
 * falls back to {@link DefaultBodyCalc}.
 */
public final class BodyCalcFactory {

    private static final BodyCalcFactory INSTANCE = new BodyCalcFactory();

    private volatile BodyCalc bodyCalc;

    private BodyCalcFactory() {
    }

    public static BodyCalcFactory getInstance() {
        return INSTANCE;
    }

    public BodyCalc getBodyCalc() {
        return bodyCalc;
    }

    public void setBodyCalc(BodyCalc bodyCalc) {
        this.bodyCalc = bodyCalc;
    }
}
