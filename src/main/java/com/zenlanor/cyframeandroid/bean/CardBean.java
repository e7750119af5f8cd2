/*
 * Holds one card's attributes as a serializable value object: five strings (cardId, cardName,
 * bigIcon, cardTextInHand, synthesis), one float priority and thirty int attributes, each with a
 * plain getter and setter. equals and hashCode both cover all thirty-six instance fields. Two
 * beans therefore match only when every attribute matches. toString prints the same fields for
 * logging. No field is derived from another: a bean starts with zeros and nulls and is filled one
 * setter at a time.
 */
package com.zenlanor.cyframeandroid.bean;

import java.io.Serializable;

public class CardBean implements Serializable {
	/**
	 * 卡片的基类
	 */
	private static final long serialVersionUID = -2891590094213046172L;
	/**
	 * Declared apart from the other fields but, like all of them, read by hashCode, equals and
	 * toString. The class puts no range on any int attribute, so zero is simply the value of a
	 * freshly built bean.
	 */
	private int oneTurnEffect;//回合效果
	/**
	 * Folds every field into the result with the 31-multiplier pattern. An int adds its value, a
	 * string adds its own hashCode or 0 when null, and the float adds its bit pattern. For
	 * example, starting from 1 with adjacentBuff 2 and atk 3 gives 31*1+2 = 33, then 31*33+3 =
	 * 1026, before the other fields are folded in. Int overflow simply wraps.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + adjacentBuff;
		result = prime * result + atk;
		result = prime * result + battlecry;
		// A null string contributes 0, which agrees with equals, where two nulls count as equal.
		result = prime * result + ((bigIcon == null) ? 0 : bigIcon.hashCode());
		result = prime * result + cantBeDamaged;
		result = prime * result + ((cardId == null) ? 0 : cardId.hashCode());
		result = prime * result + ((cardName == null) ? 0 : cardName.hashCode());
		result = prime * result + ((cardTextInHand == null) ? 0 : cardTextInHand.hashCode());
		result = prime * result + ((synthesis == null) ? 0 : synthesis.hashCode());
		result = prime * result + cardType;
		result = prime * result + charge;
		result = prime * result + chooseCount;
		result = prime * result + classStr;
		result = prime * result + combo;
		result = prime * result + cost;
		result = prime * result + counter;
		result = prime * result + deathrattle;
		result = prime * result + divineShield;
		result = prime * result + enrage;
		result = prime * result + freeze;
		result = prime * result + grantCharge;
		result = prime * result + healTarget;
		result = prime * result + health;
		result = prime * result + immuneToSpellpower;
		result = prime * result + morph;
		result = prime * result + oneTurnEffect;
		// floatToIntBits keeps the hash consistent with equals, which compares the same bit
		// patterns rather than using ==.
		result = prime * result + Float.floatToIntBits(priority);
		result = prime * result + rarity;
		result = prime * result + secret;
		result = prime * result + silence;
		result = prime * result + spellpower;
		result = prime * result + stealth;
		result = prime * result + summoned;
		result = prime * result + taunt;
		result = prime * result + triggerVisual;
		result = prime * result + windfury;
		return result;
	}
	/**
	 * Compares field by field and returns false at the first difference. The order of the checks
	 * only changes how soon a mismatch is found, not the result.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass rather than instanceof means an instance of a subclass never equals a plain
		// CardBean, even with identical fields, so equals stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		CardBean other = (CardBean) obj;
		if (adjacentBuff != other.adjacentBuff)
			return false;
		if (atk != other.atk)
			return false;
		if (battlecry != other.battlecry)
			return false;
		// Null-safe string check: two nulls are equal, null against non-null is not, and otherwise
		// String.equals decides. The same pattern repeats for cardId, cardName, cardTextInHand and
		// synthesis.
		if (bigIcon == null) {
			if (other.bigIcon != null)
				return false;
		} else if (!bigIcon.equals(other.bigIcon))
			return false;
		if (cantBeDamaged != other.cantBeDamaged)
			return false;
		if (cardId == null) {
			if (other.cardId != null)
				return false;
		} else if (!cardId.equals(other.cardId))
			return false;
		if (cardName == null) {
			if (other.cardName != null)
				return false;
		} else if (!cardName.equals(other.cardName))
			return false;
		if (cardTextInHand == null) {
			if (other.cardTextInHand != null)
				return false;
		} else if (!cardTextInHand.equals(other.cardTextInHand))
			return false;
		if (synthesis == null) {
			if (other.synthesis != null)
				return false;
		} else if (!synthesis.equals(other.synthesis))
			return false;
		if (cardType != other.cardType)
			return false;
		if (charge != other.charge)
			return false;
		if (chooseCount != other.chooseCount)
			return false;
		if (classStr != other.classStr)
			return false;
		if (combo != other.combo)
			return false;
		if (cost != other.cost)
			return false;
		if (counter != other.counter)
			return false;
		if (deathrattle != other.deathrattle)
			return false;
		if (divineShield != other.divineShield)
			return false;
		if (enrage != other.enrage)
			return false;
		if (freeze != other.freeze)
			return false;
		if (grantCharge != other.grantCharge)
			return false;
		if (healTarget != other.healTarget)
			return false;
		if (health != other.health)
			return false;
		if (immuneToSpellpower != other.immuneToSpellpower)
			return false;
		if (morph != other.morph)
			return false;
		if (oneTurnEffect != other.oneTurnEffect)
			return false;
		// Comparing bit patterns makes NaN equal to NaN, while 0.0f and -0.0f count as different,
		// the reverse of what == does for both cases.
		if (Float.floatToIntBits(priority) != Float.floatToIntBits(other.priority))
			return false;
		if (rarity != other.rarity)
			return false;
		if (secret != other.secret)
			return false;
		if (silence != other.silence)
			return false;
		if (spellpower != other.spellpower)
			return false;
		if (stealth != other.stealth)
			return false;
		if (summoned != other.summoned)
			return false;
		if (taunt != other.taunt)
			return false;
		if (triggerVisual != other.triggerVisual)
			return false;
		if (windfury != other.windfury)
			return false;
		return true;
	}
	public int getOneTurnEffect() {
		return oneTurnEffect;
	}
	/**
	 * Every setter changes a field that feeds hashCode. A bean changed after being used as a
	 * HashMap key or HashSet element can no longer be found there.
	 */
	public void setOneTurnEffect(int oneTurnEffect) {
		this.oneTurnEffect = oneTurnEffect;
	}
	/**
	 * These fields sit between the accessors. Java lets a field be declared after the methods that
	 * use it, so moving them has no effect on behaviour.
	 */
	private int triggerVisual;
	private int healTarget;
	private int grantCharge;
	private int cantBeDamaged;
	private int divineShield;//圣盾
	private int adjacentBuff;//光环
	private int immuneToSpellpower;
	private int summoned;
	/**
	 * The only floating-point attribute, which is why hashCode and equals handle it through
	 * floatToIntBits instead of treating it like the int fields.
	 */
	private float priority;
	private int rarity;
	private int classStr;
	/**
	 * These two strings, with cardId, cardName and bigIcon, are the only reference fields and may
	 * be null. hashCode, equals and toString each handle null for them.
	 */
	private String cardTextInHand;
	private String synthesis;
	private int health;
	private int atk;
	private int chooseCount;
	
	public int getTriggerVisual() {
		return triggerVisual;
	}
	public void setTriggerVisual(int triggerVisual) {
		this.triggerVisual = triggerVisual;
	}
	public int getHealTarget() {
		return healTarget;
	}
	public void setHealTarget(int healTarget) {
		this.healTarget = healTarget;
	}
	public int getGrantCharge() {
		return grantCharge;
	}
	public void setGrantCharge(int grantCharge) {
		this.grantCharge = grantCharge;
	}
	public int getCantBeDamaged() {
		return cantBeDamaged;
	}
	public void setCantBeDamaged(int cantBeDamaged) {
		this.cantBeDamaged = cantBeDamaged;
	}
	public int getDivineShield() {
		return divineShield;
	}
	public void setDivineShield(int divineShield) {
		this.divineShield = divineShield;
	}
	public int getAdjacentBuff() {
		return adjacentBuff;
	}
	public void setAdjacentBuff(int adjacentBuff) {
		this.adjacentBuff = adjacentBuff;
	}
	public int getImmuneToSpellpower() {
		return immuneToSpellpower;
	}
	public void setImmuneToSpellpower(int immuneToSpellpower) {
		this.immuneToSpellpower = immuneToSpellpower;
	}
	/**
	 * String accessors store and return the reference as given, with no trimming or checks, so a
	 * null passed in stays null.
	 */
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public int getCardType() {
		return cardType;
	}
	public void setCardType(int cardType) {
		this.cardType = cardType;
	}
	public int getTaunt() {
		return taunt;
	}
	public void setTaunt(int taunt) {
		this.taunt = taunt;
	}
	public int getMorph() {
		return morph;
	}
	public void setMorph(int morph) {
		this.morph = morph;
	}
	public int getFreeze() {
		return freeze;
	}
	public void setFreeze(int freeze) {
		this.freeze = freeze;
	}
	public int getWindfury() {
		return windfury;
	}
	public void setWindfury(int windfury) {
		this.windfury = windfury;
	}
	public int getBattlecry() {
		return battlecry;
	}
	public void setBattlecry(int battlecry) {
		this.battlecry = battlecry;
	}
	public int getStealth() {
		return stealth;
	}
	public void setStealth(int stealth) {
		this.stealth = stealth;
	}
	public int getCombo() {
		return combo;
	}
	public void setCombo(int combo) {
		this.combo = combo;
	}
	public int getCharge() {
		return charge;
	}
	public void setCharge(int charge) {
		this.charge = charge;
	}
	public int getSpellpower() {
		return spellpower;
	}
	public void setSpellpower(int spellpower) {
		this.spellpower = spellpower;
	}
	public int getSilence() {
		return silence;
	}
	public void setSilence(int silence) {
		this.silence = silence;
	}
	public int getEnrage() {
		return enrage;
	}
	public void setEnrage(int enrage) {
		this.enrage = enrage;
	}
	public int getDeathrattle() {
		return deathrattle;
	}
	public void setDeathrattle(int deathrattle) {
		this.deathrattle = deathrattle;
	}
	public int getSecret() {
		return secret;
	}
	public void setSecret(int secret) {
		this.secret = secret;
	}
	public int getCounter() {
		return counter;
	}
	public void setCounter(int counter) {
		this.counter = counter;
	}
	public int getSummoned() {
		return summoned;
	}
	public void setSummoned(int summoned) {
		this.summoned = summoned;
	}
	public String getBigIcon() {
		return bigIcon;
	}
	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}
	public int getCost() {
		return cost;
	}
	public void setCost(int cost) {
		this.cost = cost;
	}
	public float getPriority() {
		return priority;
	}
	public void setPriority(float priority) {
		this.priority = priority;
	}
	public int getClassStr() {
		return classStr;
	}
	public void setClassStr(int classStr) {
		this.classStr = classStr;
	}
	public int getRarity() {
		return rarity;
	}
	public void setRarity(int rarity) {
		this.rarity = rarity;
	}
	public String getCardTextInHand() {
		return cardTextInHand;
	}
	public void setCardTextInHand(String cardTextInHand) {
		this.cardTextInHand = cardTextInHand;
	}
	public String getSynthesis() {
		return synthesis;
	}
	public void setSynthesis(String synthesis) {
		this.synthesis = synthesis;
	}
	public int getHealth() {
		return health;
	}
	public void setHealth(int health) {
		this.health = health;
	}
	public int getAtk() {
		return atk;
	}
	public void setAtk(int atk) {
		this.atk = atk;
	}
	public int getChooseCount() {
		return chooseCount;
	}
	public void setChooseCount(int chooseCount) {
		this.chooseCount = chooseCount;
	}
	/**
	 * The remaining card fields, grouped after the accessors. cost, like every other int here, has
	 * no range check.
	 */
	private String cardId;
	private String cardName;
	private int cardType;//卡片类型
	private String bigIcon;
	private int taunt;//嘲讽
	private int morph;//变形
	private int freeze;//冻结
	private int windfury;//风暴之怒
	private int battlecry;//战吼
	private int stealth;//潜行
	private int combo;
	private int charge;//冲锋
	private int spellpower;//法术强化
	private int silence;//静默
	private int enrage;//血怒
	private int deathrattle;//亡语
	private int secret;//秘密
	private int counter;
	private int cost;//费用

	/**
	 * Concatenates all thirty-six fields for logging, in an order different from hashCode. Null
	 * strings print as the text null.
	 */
	@Override
	public String toString() {
		return "CardBean [cardId=" + cardId + ", cardName=" + cardName + ", bigIcon=" + bigIcon + ", cardType="
				+ cardType + ", cost=" + cost + ", taunt=" + taunt + ", oneTurnEffect=" + oneTurnEffect + ", morph="
				+ morph + ", freeze=" + freeze + ", windfury=" + windfury + ", battlecry=" + battlecry + ", stealth="
				+ stealth + ", combo=" + combo + ", triggerVisual=" + triggerVisual + ", healTarget=" + healTarget
				+ ", charge=" + charge + ", grantCharge=" + grantCharge + ", spellpower=" + spellpower + ", silence="
				+ silence + ", enrage=" + enrage + ", cantBeDamaged=" + cantBeDamaged + ", divineShield=" + divineShield
				+ ", deathrattle=" + deathrattle + ", secret=" + secret + ", adjacentBuff=" + adjacentBuff
				+ ", immuneToSpellpower=" + immuneToSpellpower + ", counter=" + counter + ", summoned=" + summoned
				+ ", priority=" + priority + ", rarity=" + rarity + ", classStr=" + classStr + ", cardTextInHand="
				+ cardTextInHand + ", synthesis=" + synthesis + ", health=" + health + ", atk=" + atk + ", chooseCount="
				+ chooseCount + "]";
	}
}
