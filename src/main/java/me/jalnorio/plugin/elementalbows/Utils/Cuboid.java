package me.jalnorio.plugin.elementalbows.Utils;

import java.util.Collections;
import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.block.Block;

/**
 * The blocks a cuboid spans. Made from one location, that is the one block there.
 */
public class Cuboid implements Iterable<Block> {

    private Location corner;

    public Cuboid(Location corner) {
        this.corner = corner;
    }

    @Override
    public Iterator<Block> iterator() {
        return Collections.singletonList(corner.getBlock()).iterator();
    }
}
