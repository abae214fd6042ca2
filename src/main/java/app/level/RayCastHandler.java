/*
 * Receives Box2D ray-cast reports for one BaseBody and writes each accepted hit's point and
 * fraction into that body's hit arrays at its current hitIndex. Fixtures rejected by the body's
 * shared filter are skipped.
 */
package app.level;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

final class RayCastHandler implements RayCastCallback {
    private BaseBody owner;

    RayCastHandler (BaseBody owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
        // fixtures rejected by the shared filter are ignored
        if (BaseBody.getSharedFilter() != null && !BaseBody.filterMatches(fixture)) {
            // Returning -1 tells Box2D to ignore this fixture and continue the ray.
            fraction = -1.0F;
            return fraction;
        }
        // Every accepted report overwrites the same slot, since hitIndex is not changed here.
        owner.hitXs[owner.hitIndex] = point.x;
        owner.hitYs[owner.hitIndex] = point.y;
        owner.hitFractions[owner.hitIndex] = fraction;
        // Returning the fraction clips the ray at this hit, so later reports can only be nearer.
        return fraction;
    }
}
