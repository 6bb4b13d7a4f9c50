/*
 * Holds one calendar event as parsed from the server. A nested object carries a status code and
 * its name.
 */
package midevex.com.carepleuser.Network.FullCalendar;

import lombok.Data;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CalendarResponse {
    String title;
    String orgNm;
    String picEmp;
    String visNm;
    String start;
    String end;
    CalendarResponse.StatInfoMap statInfoMap;

    @Data
    public static class StatInfoMap{
        String statDivCd;
        String statDivNm;
    }
}
