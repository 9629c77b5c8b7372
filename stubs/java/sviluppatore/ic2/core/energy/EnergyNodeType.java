// Small working replacement for the sviluppatore.ic2 energy library: the role asked of a node by the energy net.
package sviluppatore.ic2.core.energy;

public enum EnergyNodeType {
    SOURCE, SINK
}
