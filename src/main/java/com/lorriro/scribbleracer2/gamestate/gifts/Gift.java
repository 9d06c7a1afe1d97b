/*
 * Mutable holder for one gift's resource type and amount; GiftManager reuses a single instance and
 * refills it through the setters each time it generates a gift.
 */
package com.lorriro.scribbleracer2.gamestate.gifts;

import com.lorriro.scribbleracer2.game.Shop;

public class Gift {
	private Shop.ResourceType resourceType;
	private int value;

	public Gift() {
	}

	public void setResourceType(Shop.ResourceType resourceType) {
		this.resourceType = resourceType;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getResourceValue() {
		return value;
	}

	public Shop.ResourceType getResourceType() {
		return resourceType;
	}
}
