/*
 * Extends the inherited jump info with a picture push's picture, two titles and the second title's
 * color, and adds tracking data kept on the object. Parsing fills only the display fields. The
 * tracking list is built up in memory through addEvent.
 */
package com.sy277.app.core.data.model.mainpage.figurepush;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture push (图推) entry of a home page list, with where it leads.
 */
public class GameFigurePushVo extends AppBaseJumpInfoBean {

    private String pic;
    private String title;
    private String title2;
    private String title2_color;
    private int game_type;
    /** Tracking: the event ids of the list this entry is shown in, and its position there. */
    private List<Integer> eventList;
    private int eventPosition;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle2_color() {
        return title2_color;
    }

    public int getGame_type() {
        return game_type;
    }

    public List<Integer> getEventList() {
        return eventList;
    }

    /**
     * Creates the list on the first call, so getEventList returns null until an event is added;
     * duplicates are kept in call order.
     */
    public void addEvent(int eventId) {
        if (eventList == null) {
            eventList = new ArrayList<>();
        }
        eventList.add(eventId);
    }

    public int getEventPosition() {
        return eventPosition;
    }
}
