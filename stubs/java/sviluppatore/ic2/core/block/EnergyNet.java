// Small working replacement for the sviluppatore.ic2 energy library: one energy net per level, run after the tickers.
package sviluppatore.ic2.core.block;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import sviluppatore.ic2.core.energy.EnergyAccess;
import sviluppatore.ic2.core.energy.EnergyNodeType;
import sviluppatore.ic2.core.energy.EnergyTier;

public final class EnergyNet {
    private static final Map<Level, EnergyNet> NETS = new WeakHashMap<>();

    static {
        MinecraftForge.EVENT_BUS.register(EnergyNet.class);
    }

    private final Set<EnergyBE> members = new LinkedHashSet<>();

    private EnergyNet() {
    }

    public static EnergyNet get(Level level) {
        return NETS.computeIfAbsent(level, l -> new EnergyNet());
    }

    public static void join(EnergyBE be) {
        Level level = be.m_58904_();
        if (level != null && !level.f_46443_ && !be.m_58901_()) {
            get(level).members.add(be);
        }
    }

    /** Returns whether the block entity was on a net. */
    public static boolean leave(EnergyBE be) {
        EnergyNet net = be.m_58904_() == null ? null : NETS.get(be.m_58904_());
        return net != null && net.members.remove(be);
    }

    public boolean contains(EnergyBE be) {
        return members.contains(be);
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        EnergyNet net = event.phase == TickEvent.Phase.END ? NETS.get(event.level) : null;
        if (net != null) {
            net.tick(event.level);
        }
    }

    /** Each source's offer goes to its adjacent sinks in Direction order; the source is charged what they took. */
    public void tick(Level level) {
        for (EnergyBE source : new ArrayList<>(members)) {
            if (source.m_58901_() || !members.contains(source) || source.energy.getAccess() != EnergyAccess.OUTPUT) {
                continue;
            }
            double remaining = source.defineEnergyNodeAmount(EnergyNodeType.SOURCE);
            double voltage = EnergyTier.getPowerFromTier(source.energy.getSourceTier());
            double delivered = 0.0D;
            for (Direction side : Direction.values()) {
                if (remaining <= 0) {
                    break;
                }
                BlockEntity neighbour = level.m_7702_(source.m_58899_().m_121945_(side));
                if (!(neighbour instanceof EnergyBE sink) || !members.contains(sink) || sink.m_58901_()
                        || sink.energy.getAccess() != EnergyAccess.INPUT) {
                    continue;
                }
                double offer = Math.min(remaining, sink.defineEnergyNodeAmount(EnergyNodeType.SINK));
                if (offer <= 0) {
                    continue;
                }
                double taken = offer - Math.max(0.0D, sink.receiveEnergyFromEnergyNet(offer, voltage));
                if (taken > 0) {
                    delivered += taken;
                    remaining -= taken;
                }
            }
            if (delivered > 0) {
                source.changeEnergyFromEnergyNet(-delivered);
            }
        }
    }
}
