/*
 * Keeps floating texts that rise and expire: spawn adds one with lifetime 50, and update ages
 * every text, moves the living ones and drops expired ones.
 */
package crocodile8008.planet2072.effects2;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public final class FloatingTextManager {
	public ArrayList <FloatingText> texts = new ArrayList<FloatingText>();

	public synchronized void update(float timeStep)
	{
		if (texts.size() == 0) return;
		for (FloatingText ft : texts)
		{
			ft.timeTillDie -= timeStep;
			if (ft.timeTillDie > 0)
				ft.y = ft.y+ft.speedY*timeStep;
		}
		
		for (int i=0; i< texts.size(); i++)
			if (texts.get(i).timeTillDie <= 0)
			{
				texts.remove(i);
				// Stepping back rechecks slot i, which now holds the element shifted down by the
				// removal.
				i--;
			}
	}

	public synchronized void spawn(String text, float depth, float width, int color) 
	{
		// random horizontal position in [-width, width)
		FloatingText t = new FloatingText(text, -width + MathUtils.random(2*width), (depth/2), (0), (width/40), (50), color);
		texts.add(t);
	}
}
