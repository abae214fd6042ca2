/*
 * Loads levels and wraps Android and libGDX helpers for the game. loadLevelFromBitmap reads a
 * level image pixel by pixel and turns known pixel values into Box2D colliders, bonuses, shooters,
 * enemies, portals, the spawn point and the exit, registering each in a Grid held by the returned
 * Stage. loadLevelList finds numbered level assets and reads each one's header file and image
 * size. The remaining static methods read and write integer and boolean preferences through the
 * App instance, check connectivity and handle Google Play services connection errors; the only
 * instance state is a blend function pair applied by applyBlend.
 */
package app.level;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import crocodile8008.planet2072.entity.Bonus;
import crocodile8008.planet2072.entity.Collider;
import crocodile8008.planet2072.entity.Enemy;
import crocodile8008.planet2072.entity.Node;
import crocodile8008.planet2072.entity.Missile;
import crocodile8008.planet2072.entity.Vec2;
import crocodile8008.planet2072.grid.Cell;
import crocodile8008.planet2072.grid.Grid;
import crocodile8008.planet2072.world.DecorGenerator;
import crocodile8008.planet2072.world.DecorItem;
import crocodile8008.planet2072.world.Stage;
import crocodile8008.planet2072.android.App;
import crocodile8008.planet2072.android.util.AppLog;
import crocodile8008.planet2072.android.levels.LevelItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LevelUtils {

	/*---- vars ----*/
	private int blendSrc, blendDst;

	/**
	 * The two values are passed unchanged to glBlendFunc by applyBlend.
	 */
	public LevelUtils(int blendSrc, int blendDst) {
		super();
		this.blendSrc = blendSrc;
		this.blendDst = blendDst;
	}

	/*---- utils ----*/

	public static  int getIntPref(String suffix) {
		SharedPreferences prefs = App.getInstance().prefs;
		// Returns 0 when the key has never been stored.
		return prefs.getInt(suffix, 0);
	}

	public static Dialog createMessageDialog(Activity context, String message) {
		return new AlertDialog.Builder(context).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}


	/**
	 * builds a stage from a level bitmap, one map cell per pixel
	 * inputs:  titleAsset, cell size, physics world, vertical offset of the spawn point
	 */
	public static Stage loadLevelFromBitmap(String titleAsset, int cellSide, World physicWorld, float offset) {
		// Every spawned object goes into these lists and also into the grid cell under its
		// position, so the Stage and the grid refer to the same objects.
		ArrayList<Collider> colliders = new ArrayList<Collider>(); //the physics stage collision group
		ArrayList actors = new ArrayList(); //all spawned actors
		ArrayList shooters = new ArrayList();//enemies
		ArrayList<Bonus> bonuses = new ArrayList<Bonus>(); //items list
		Stage stage = new Stage(colliders, actors, shooters, bonuses, null, null);//scene objects descriptor
		ArrayList<Node> nodes = new ArrayList<Node>(); //unpaired portals
		ArrayList<Node> hits = new ArrayList<Node>(); //paired portals
		stage.portals = hits;

		/*---- other vars ----*/
		float halfSide;
		PolygonShape shape;
		FixtureDef fixtureDef;
		BodyDef bodyDef;
		BodyType bodyType;
		// Boxes are 1.1 cells wide: with cellSide 32 the half side is 17.6, so neighbouring blocks
		// 32 apart overlap by 3.2.
		halfSide = cellSide * .55f;


		shape = new PolygonShape();
		shape.setAsBox(halfSide, halfSide);

		fixtureDef = new FixtureDef();
		fixtureDef.restitution = .8f;
		fixtureDef.friction = .01f;
		fixtureDef.shape = shape;
		fixtureDef.density = 1;

		bodyDef = new BodyDef();
		bodyType = BodyType.DynamicBody;
		bodyDef.type = bodyType;

		Pixmap pixmap;
		int pixel;
		// The image is one level cell per pixel; its width and height become the grid's column and
		// row counts.
		Texture texture = new Texture(titleAsset);
		int mapCellWidth = texture.getWidth();
		int mapCellHeight = texture.getHeight();

		/*---- build map from bitmap by matching pixel colors ----*/

		int mapWidth = mapCellWidth * cellSide;
		int mapHeight = mapCellHeight * cellSide;

		texture.getTextureData().prepare();
		// The pixmap and texture are disposed only at the end, after every pixel has been read.
		pixmap = texture.getTextureData().consumePixmap();

		/*---- static decor ----*/

		DecorGenerator decorGenerator = new DecorGenerator(0, mapWidth, 0, mapHeight, mapCellWidth * mapCellHeight / 2, cellSide);
		/*---- create grid ----*/
		Grid grid = new Grid(mapCellWidth,mapCellHeight, 7, cellSide);
		stage.grid = grid;

		/*---- set up scene bounds ----*/
		stage.width = mapWidth;
		stage.height = mapHeight;

		/*---- dynamic decor ----*/
		for (DecorItem item : decorGenerator.decors) {
			// Decor positions come from the generator in world units, so each item is dropped into
			// whichever cell contains it.
			Cell cell = grid.cellAt(item.x, item.y);
			cell.decor.add(item);
		}

		/*---- read pixmap ----*/
		for (int x = 0; x < mapCellWidth; x++) {
			for (int y = 0; y < mapCellHeight; y++) {

				// Image rows run downward while world y runs upward, so row y maps to mapHeight -
				// y * cellSide; with cellSide 32 and 10 rows, pixel (2, 3) lands at (64, 224).
				pixel = pixmap.getPixel(x, y);

				switch (pixel) {
					case 0x000000ff:
					case 0x323232ff:
				{
					/*---- create standalone static collider ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					Body staticBlock = physicWorld.createBody(bodyDef);
					// The last argument is 0 for the first of the two collider pixel values and 1
					// for the second.
					Collider collider = new Collider(bodyDef.position.x, bodyDef.position.y, staticBlock, pixel == 0x000000ff ? 0 : 1);
					// Box2D keeps its own copy of the shape in the fixture, which is why the
					// single shape can be disposed after the scan.
					staticBlock.createFixture(fixtureDef);
					colliders.add(collider);
					grid.cellAt(x * cellSide, mapHeight - y * cellSide).colliders.add(collider);
					break;
				}
				case 0xff0000ff:
				{
					/*---- spawn position ----*/
					stage.spawn[0] = x * cellSide;
					// The spawn point is moved down by offset from the cell position; if several
					// pixels have this value, the last one scanned wins.
					stage.spawn[1] = mapHeight - y * cellSide - offset;
					break;
				}
				case 0x000064ff:
				{
					/*---- exit marker ----*/
					stage.exit = new Vec2(x * cellSide, mapHeight - y * cellSide);
					break;
				}
				case 0xff8200ff:
				case 0xff9600ff:
				case 0xffbe00ff:
				case 0xffff00ff: {
					/*---- spawn bonus object ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					Bonus bonus;
					// The four pixel values map to bonus kinds 0 to 3 in the reverse of the order
					// the cases list them.
					bonus = new Bonus(bodyDef.position.x, bodyDef.position.y, pixel == 0xffff00ff ? 0 : pixel == 0xffbe00ff ? 1 : pixel == 0xff9600ff ? 2 : 3 );
					actors.add(bonus);
					bonuses.add(bonus);
					Cell cell = grid.cellAt(x * cellSide, mapHeight - y * cellSide);
					cell.sprites.add(bonus);
					bonus.tile[0] = cell.col;
					bonus.tile[1] = cell.row;
					break;
				}
				case 0xb900b9ff:
				case 0xb900f5ff:
				case 0xf500f5ff:
				case 0xff00ffff:
				{
					/*---- portal prepare ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					Node portalNode = new Node(bodyDef.position.x, bodyDef.position.y, pixel);

					boolean combined;
					combined = false;
					// A new portal pairs with the first earlier unmatched node of the same kind;
					// both are linked to each other and added to the paired list. A third portal
					// of that kind waits unmatched until a fourth arrives, and unmatched nodes are
					// dropped when the scan ends.
					if (nodes.size() != 0) {
						for (int i = 0; i < nodes.size(); i++) {
							Node n = nodes.get(i);
							if (n != portalNode && n.kind == portalNode.kind) {
								n.next = portalNode;
								portalNode.next = n;
								nodes.remove(i);
								hits.add(n);
								hits.add(portalNode);
								combined = true;
								break;
							}
						}
					}
					if (!combined) {
						nodes.add(portalNode);
					}
					break;
				}
				case 0x0000ffff:
				case 0x0064ffff: {
					/*---- spawn shooter ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					// The two shooter pixel values choose between the argument pairs (0, 0) and
					// (3, 1).
					Missile shooter = new Missile(bodyDef.position.x, bodyDef.position.y, cellSide, pixel == 0x0000ffff ? 0 : 3, pixel == 0x0000ffff ? 0 : 1);
					actors.add(shooter);
					shooters.add(shooter);
					Cell cell = grid.cellAt(x * cellSide, mapHeight - y * cellSide);
					cell.sprites.add(shooter);
					shooter.tile[0] = cell.col;
					shooter.tile[1] = cell.row;
					break;
				}
				case 0x00d700ff: {
					/*---- spawn enemy ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					// The five enemy pixel values differ only in the last constructor argument, 5
					// down to 1.
					Enemy shooter = new Enemy(bodyDef.position.x, bodyDef.position.y, cellSide, 5);
					actors.add(shooter);
					shooters.add(shooter);
					Cell cell = grid.cellAt(x * cellSide, mapHeight - y * cellSide);
					cell.sprites.add(shooter);
					shooter.tile[0] = cell.col;
					shooter.tile[1] = cell.row;
					break;
				}
				case 0x00e100ff: {
					/*---- spawn enemy ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					Enemy shooter = new Enemy(bodyDef.position.x, bodyDef.position.y, cellSide, 4);
					actors.add(shooter);
					shooters.add(shooter);
					Cell cell = grid.cellAt(x * cellSide, mapHeight - y * cellSide);
					cell.sprites.add(shooter);
					shooter.tile[0] = cell.col;
					shooter.tile[1] = cell.row;
					break;
				}
				case 0x00eb00ff: {
					/*---- spawn enemy ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					Enemy shooter = new Enemy(bodyDef.position.x, bodyDef.position.y, cellSide, 3);
					actors.add(shooter);
					shooters.add(shooter);
					Cell cell = grid.cellAt(x * cellSide, mapHeight - y * cellSide);
					cell.sprites.add(shooter);
					shooter.tile[0] = cell.col;
					shooter.tile[1] = cell.row;
					break;
				}
				case 0x00f500ff: {
					/*---- spawn enemy ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					Enemy shooter = new Enemy(bodyDef.position.x, bodyDef.position.y, cellSide, 2);
					actors.add(shooter);
					shooters.add(shooter);
					Cell cell = grid.cellAt(x * cellSide, mapHeight - y * cellSide);
					cell.sprites.add(shooter);
					shooter.tile[0] = cell.col;
					shooter.tile[1] = cell.row;
					break;
				}
				case 0x00ff00ff: {
					/*---- spawn enemy ----*/
					bodyDef.position.x = x * cellSide;
					bodyDef.position.y = mapHeight - y * cellSide;
					Enemy shooter = new Enemy(bodyDef.position.x, bodyDef.position.y, cellSide, 1);
					actors.add(shooter);
					shooters.add(shooter);
					Cell cell = grid.cellAt(x * cellSide, mapHeight - y * cellSide);
					cell.sprites.add(shooter);
					shooter.tile[0] = cell.col;
					shooter.tile[1] = cell.row;
					break;
				}
				default:
					break;
				}
			}
		}
		/*---- check touching colliders ----*/
		for (Collider c : colliders) {
			for (Collider c2 : colliders) {
				if (c!=c2) {
					if (c.offset[1] > c2.offset[1]
							&& c.offset[1] < c2.offset[1] + cellSide*1.5f)
					{
						if (c.offset[0] > c2.offset[0]
								&& c.offset[0] < c2.offset[0] + cellSide*1.5f) {
							c.touching[0] = true;
						} else if (c.offset[0] < c2.offset[0]
								&& c.offset[0] > c2.offset[0] - cellSide*1.5f) {
							c.touching[1] = true;
						}
					}
				}
			}
		}
		System.out.println("Lvl from bitmap  sceneObjects: "+ colliders.size());
		System.out.println("Lvl from bitmap  simpleObjects: "+ actors.size());
		System.out.println("Lvl from bitmap  decor: "+ decorGenerator.decors.size());
		System.out.println("Lvl from bitmap  portalsReady: "+ hits.size());
		System.out.println("Lvl from bitmap  sod.selfXYAbsolute[0]: "+ stage.spawn[0] +" / "+ stage.spawn[1]);
		// Unpaired portals are discarded; only paired ones remain reachable through stage.portals.
		nodes.clear();
		shape.dispose();
		pixmap.dispose();
		texture.dispose();
		return stage;
	}

	/*---- level list ----*/

	public static List loadLevelList(Context context) {
		List<LevelItem> list = new ArrayList<LevelItem>();
		try {
			final String[] maps = context.getAssets().list("maps");
			// Levels are numbered from 1 and the scan stops at the first number lacking both
			// map_N.png and lvl_N in the maps folder, so a gap hides every later level.
			for (int i = 1; i < 100; i++) {
				final String titleFormat = "map_" + i + ".png";
				if (!hasBothAssets(titleFormat, "lvl_" + i, maps)) {
					break;
				}
				final LevelItem levelItem = new LevelItem("" + i, "", 0, 0);
				readLevelKinds(context, "maps/lvl_" + i, levelItem);

				InputStream is = null;
				try {
					final String bitmapPath = "maps/" + titleFormat;
					is = context.getAssets().open(bitmapPath);
					//read only the image bounds
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Only the image width and height are decoded, which yields a description such
					// as "40 x 30" without loading pixels.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(is, null, options);
					levelItem.description = options.outWidth + " x " + options.outHeight;
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException ignored) {
						}
					}
				}
				list.add(levelItem);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException x) {
			x.printStackTrace();
		}
		return list;
	}

	/**
	 * Joins all lines without separators and splits on "/": content "2/5" sets terrain 2 and kind
	 * 5. Any failure, such as a missing part or non-number, is printed and leaves the item's
	 * fields as they were.
	 */
	private static void readLevelKinds(Context context, String lvlFile, LevelItem item) {
		BufferedReader is = null;
		try {
			is = new BufferedReader(new InputStreamReader(context.getAssets().open(lvlFile)));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = is.readLine()) != null) {
				sb.append(line);
			}
			String t = sb.toString();
			String[] parts = t.split("/");
			int w = Integer.parseInt(parts[0]);
			int h = Integer.parseInt(parts[1]);
			item.terrain = w;
			item.kind = h;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Creates one new body and box fixture per existing collider, built the same way as in
	 * loadLevelFromBitmap, and replaces each collider's body reference.
	 */
	public static void applyLevel(Stage stage, int cellSide, World physicWorld) {
		PolygonShape shape;
		FixtureDef fixtureDef;
		BodyDef bodyDef;
		BodyType bodyType;
		float halfSide;

		halfSide = cellSide * .55f;
		shape = new PolygonShape();
		shape.setAsBox(halfSide, halfSide);

		fixtureDef = new FixtureDef();
		fixtureDef.restitution = .8f;
		fixtureDef.friction = .01f;
		fixtureDef.shape = shape;
		fixtureDef.density = 1;

		bodyDef = new BodyDef();
		bodyType = BodyType.DynamicBody;
		bodyDef.type = bodyType;
		for (Collider c : stage.colliders) {
			bodyDef.position.x = 0;
			bodyDef.position.y = 0;
			c.body = physicWorld.createBody(bodyDef);
			c.body.createFixture(fixtureDef);
		}
		shape.dispose();
	}

	public static void setIntPref(String tag, int value) {
		SharedPreferences.Editor pe = App.getInstance().prefs.edit();
		pe.putInt(tag, value);
		// commit writes synchronously, so the value is stored before this returns.
		pe.commit();
	}

	public static void setBooleanPref(String tag, boolean value) {
		SharedPreferences.Editor pe = App.getInstance().prefs.edit();
		pe.putBoolean(tag, value);
		pe.commit();
	}

	/**
	 * Returns true only when a resolution activity was started; on a failed send it reconnects,
	 * and when there is no resolution it shows the platform error dialog or, if none exists, a
	 * plain message dialog, returning false in each case.
	 */
	public static boolean resolveConnectionError(Activity context, GoogleApiClient apiClient, ConnectionResult result, int requestCode, String fallbackErrorMessage) {
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(context, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// The intent could not be sent: attempt to connect again
				// to get an updated ConnectionResult.
				apiClient.connect();
			}
		} else {
			// not resolvable... so show an error message
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
					context, 9001);
			if (dialog != null) {
				dialog.show();
			} else {
				// no built-in dialog: show the fallback error message
				createMessageDialog(context, fallbackErrorMessage).show();
			}
		}
		return false;
	}

	/**
	 * Names must match exactly; the level description is listed without an extension, unlike the
	 * image.
	 */
	private static boolean hasBothAssets(String titleFormat, String lvlDescription, String[] maps) {
		boolean t = false;
		boolean l = false;
		for (int i = 0; i < maps.length; i++) {
			if (maps[i].equals(titleFormat)) t = true;
			if (maps[i].equals(lvlDescription)) l = true;
		}
		// True only when both names were found in the listing.
		return t & l;
	}

	public static Boolean isInternetAvailable(Context context) {
		// Starts as true, so if both lookups below throw, the method still reports a connection.
		boolean result = true;
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			// If the mobile lookup throws, for example on a device with no mobile network info,
			// only the Wi-Fi state is checked.
			result = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED ||
					conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
		} catch (Exception e) {
			try {
				result = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
			} catch (Exception r) {
				AppLog.error(" internetAvailable only wi-fi? " + r);
			}
		}
		return result;
	}




	/*---- utils ----*/

	public static boolean getBooleanPref(String tag, boolean defValue) {
		SharedPreferences prefs = App.getInstance().prefs;
		return prefs.getBoolean(tag, defValue);
	}

	/**
	 * Calls GL directly, so it must run on the thread that owns the GL context.
	 */
	public final void applyBlend(){
		Gdx.gl20.glBlendFunc(blendSrc, blendDst);
	}

}
