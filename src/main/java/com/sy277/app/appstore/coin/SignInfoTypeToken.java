package com.sy277.app.appstore.coin;

import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;

/** The sign-in page's answer, parsed as TaskSignInfoVo (SignInfoCallback). */
final class SignInfoTypeToken extends TypeToken<TaskSignInfoVo> {
}
