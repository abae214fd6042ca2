/*
 * Large-size Actor carrying a kind and a next reference, so nodes can form a singly linked chain.
 */
package crocodile8008.planet2072.entity;

public final class Node extends Actor {

	public Node next;
	public int kind;

	public Node() {
	}
	
	public Node(float posx, float posy, int kind) {
		super(posx, posy);
		this.size = Actor.largeSize;
		this.kind = kind;
	}

}
