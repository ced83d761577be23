package com.sy277.app.appstore.coin;

import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseVo;

/** The sign action's answer, parsed as BaseVo (SignCallback). */
final class SignTypeToken extends TypeToken<BaseVo> {
}
