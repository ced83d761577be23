/*
 * Banner data built on AppBaseJumpInfoBean, so a BannerVo can be passed straight to
 * JumpHelper.jump. It adds a picture, game_type, jump_target and a type code.
 */
package com.sy277.app.core.data.model.banner;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * One banner (轮播图) picture and where it leads.
 */
public class BannerVo extends AppBaseJumpInfoBean {

    /**
     * None of these extra fields affect JumpHelper.jump, which reads only page_type and param.
     * Their setters accept any value without checks.
     */
    private String pic;
    private int game_type;
    private String jump_target;
    private int type;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public String getJump_target() {
        return jump_target;
    }

    public void setJump_target(String jump_target) {
        this.jump_target = jump_target;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
