/*
 * Retrofit interface for calendar events: the caller's string map is sent as the POST body, and
 * the reply is parsed into a list of CalendarResponse items.
 */
package midevex.com.carepleuser.Network.FullCalendar;

import midevex.com.carepleuser.Network.ResponseObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CalendarApiService {
    @POST("v1/schedules/fullcalendar/events")
    Call<ResponseObject<List<CalendarResponse>>> getFullCalendarEvents(@Body Map<String, String> body);
}
