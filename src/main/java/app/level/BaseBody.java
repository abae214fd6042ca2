/*
 * Holds the shared state of a mesh-drawn body in a Scene: colour as a packed float, per-point
 * vertex and ray-hit buffers, and update and visibility flags. The constructor registers the body
 * with its owner scene, sizes the buffers through setSegments and then calls the subclass's
 * setWidth. A RayCastHandler created per body writes ray hits into hitXs, hitYs and hitFractions,
 * consulting the static sharedFilter through filterMatches.
 */
package app.level;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.utils.Disposable;

public abstract class BaseBody implements Disposable {

    /**
     * Used by the constructor whenever a null colour is passed.
     */
    private static Color defaultColor = new Color(0.75f, 0.75f, 0.5f, 0.75f);
    private Color _color = new Color();
    protected float colorBits;
    /**
     * Packed form of all-zero RGBA, computed once when the class loads.
     */
    static final float transparentBits;

    static {
        transparentBits = Color.toFloatBits(0f, 0f, 0f, 0f);
    }

    /**
     * Shared by every body; filterMatches dereferences it, so callers must check getSharedFilter()
     * for null first, as RayCastHandler does.
     */
    static private Filter sharedFilter = null;

    protected Mesh fillMesh;
    protected Mesh outlineMesh;
    protected float[] vertices;
    protected int pointCount;
    protected int segmentCount;
    protected float spacing;
    protected float[] hitXs;
    protected float[] hitYs;
    protected float[] hitFractions;

    protected boolean needsUpdate = true;
    protected boolean hidden = false;
    protected boolean enabled = false;
    protected boolean active = false;
    protected boolean loaded = true;

    protected float timer = 2.5f;
    protected int hitIndex = 0;

    final RayCastCallback rayCallback = new RayCastHandler(this);

    protected Scene owner;

    /**
     * setWidth is abstract and runs here, before any subclass field initializers, so an override
     * must not rely on subclass fields set at declaration.
     */
    public BaseBody(Scene owner, int segmentCount, Color color, float width, float weight) {
        this.owner = owner;
        owner.bodies.add(this);
        setSegments(segmentCount);
        if (null != color) _color.set(color);
        else _color.set(defaultColor);
        colorBits = _color.toFloatBits();
        setWidth(width);
    }

    /**
     * Follows the Box2D rule: a shared non-zero group index decides alone (positive collides,
     * negative never does); otherwise each side's mask must include the other's category bits.
     */
    static boolean filterMatches (Fixture fixture) {
        Filter filter = fixture.getFilterData();
        if(sharedFilter.groupIndex != 0 && sharedFilter.groupIndex == filter.groupIndex) return sharedFilter.groupIndex > 0;
        return (sharedFilter.maskBits & filter.categoryBits) != 0 && (filter.maskBits & sharedFilter.categoryBits) != 0;
    }

    static Filter getSharedFilter() {
        return sharedFilter;
    }

    abstract void updateMesh();
    public abstract void setWidth(float width);
    public final void setColor(float red, float green, float blue, float alpha){
        _color.set(red, green, blue, alpha);
        colorBits = _color.toFloatBits();
    }
    /**
     * Counts below 3 become 3; a count of 10 gives 11 points, 88 vertex floats (8 per point) and
     * three 11-slot hit arrays, all newly allocated.
     */
    void setSegments (int s) {
        if(s < 3) s = 3;
        segmentCount = s;
        pointCount = s + 1;
        vertices = new float[pointCount << 3];
        hitXs = new float[pointCount];
        hitYs = new float[pointCount];
        hitFractions = new float[pointCount];
    }

    public final void markDirty(boolean o){
        needsUpdate = true;
    }

    abstract void buildMesh();

    public final void resetTimer(float seconds){
        timer = seconds;
    }

    /**
     * Both meshes are dereferenced, so they must have been assigned before dispose is called.
     */
    @Override
    public void dispose() {
        fillMesh.dispose();
        outlineMesh.dispose();
    }

}
