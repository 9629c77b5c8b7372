// Small working replacement for the sviluppatore.ic2 energy library: whether a block takes energy in or gives it out.
package sviluppatore.ic2.core.energy;

public enum EnergyAccess {
    INPUT, OUTPUT
}
