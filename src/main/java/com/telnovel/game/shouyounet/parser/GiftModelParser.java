/*
 * Supplies GiftModel to the single-model parser, so the first "list" entry of a response is parsed
 * as a gift.
 */
package com.telnovel.game.shouyounet.parser;

import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.bean.ShouyouBaseModel;

/**
 * 礼包模型解析器
 * 
 */
public class GiftModelParser extends ShouyouModelParser {

	@Override
	protected ShouyouBaseModel createModel() {
		return new GiftModel();
	}

}
