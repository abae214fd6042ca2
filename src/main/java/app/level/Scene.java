/*
 * Keeps one public, mutable list of BaseBody objects in insertion order; nothing here removes or
 * sorts them.
 */
package app.level;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the bodies: each BaseBody adds itself to this list when constructed.
 */
public class Scene {

    public final List<BaseBody> bodies = new ArrayList<BaseBody>();

}
