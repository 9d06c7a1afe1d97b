/*
 * Mutable holder of a gift's resource type and amount; GiftManager.rollReward refills and returns
 * one shared instance.
 */
package game.progress.gifts;

import com.lorriro.scribbleracer2.game.Shop;

public class RewardAmount {
	public Shop.ResourceType type;
	public int amount;

	public void setType(Shop.ResourceType type) {
		this.type = type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public Shop.ResourceType getType() {
		return type;
	}
}
