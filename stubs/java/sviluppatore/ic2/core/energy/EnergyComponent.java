// Small working replacement for the sviluppatore.ic2 energy library: a block's energy access, tiers and buffer.
package sviluppatore.ic2.core.energy;

public class EnergyComponent {
    private final EnergyBuffer buffer;
    private final int sinkTier;
    private int sourceTier;
    private EnergyAccess access;

    public EnergyComponent(int capacity, int sinkTier, int sourceTier) {
        this.buffer = new EnergyBuffer(capacity);
        this.sinkTier = sinkTier;
        this.sourceTier = sourceTier;
        this.access = sourceTier > 0 ? EnergyAccess.OUTPUT : EnergyAccess.INPUT;
    }

    public EnergyBuffer getBuffer() {
        return buffer;
    }

    public EnergyAccess getAccess() {
        return access;
    }

    public void setAccess(EnergyAccess access) {
        this.access = access;
    }

    public int getSinkTier() {
        return sinkTier;
    }

    public int getSourceTier() {
        return sourceTier;
    }

    public void setSourceTier(int sourceTier) {
        this.sourceTier = sourceTier;
    }
}
