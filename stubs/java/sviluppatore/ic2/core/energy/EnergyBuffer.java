// Small working replacement for the sviluppatore.ic2 energy library: a buffer of double energy up to a capacity.
package sviluppatore.ic2.core.energy;

public class EnergyBuffer {
    private final int capacity;
    private double energy;

    public EnergyBuffer(int capacity) {
        this.capacity = Math.max(0, capacity);
    }

    public double getEnergy() {
        return energy;
    }

    public int getWholeEnergy() {
        return (int) Math.floor(energy);
    }

    public double getCapacity() {
        return capacity;
    }

    public int getWholeCapacity() {
        return capacity;
    }

    public double getFreeSpace() {
        return capacity - energy;
    }

    public void setEnergy(double value) {
        energy = Double.isNaN(value) ? 0.0D : Math.max(0.0D, Math.min(capacity, value));
    }

    /** Adds up to the room left and returns what was added. */
    public double addEnergy(double amount) {
        double added = Math.min(Math.max(0.0D, amount), getFreeSpace());
        energy += added;
        return added;
    }

    /** Removes up to what is stored and returns what was removed. */
    public double removeEnergy(double amount) {
        double removed = Math.min(Math.max(0.0D, amount), energy);
        energy -= removed;
        return removed;
    }
}
