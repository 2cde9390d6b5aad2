/*
 * Fetches agenda events from the server and sorts them into the query date's week and the week
 * after it. loadAgenda builds the request URL and hands the raw response to handleAgendaJson.
 * handleAgendaJson parses the response into a Schedule and reads the query date from it. It then
 * turns each class session, health appointment, social event and library return into a
 * SelectionConfig, keeping each kind in its own pair of lists. Events outside those two weeks are
 * dropped, and all eight lists reach the caller in one onAgendaLoaded call, along with the
 * schedule's validity response and the query date.
 */
package agenda2;

import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.Fragment;

import com.renlenia.yosoyubb.R;

import api.ApiClient;
import api.ApiResponse;

import ui.calendar.AgendaList;
import ui.calendar.SelectionConfig;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import schedule.ClassSession;
import schedule.HealthAppointment;
import schedule.LibraryItem;
import schedule.Schedule;
import schedule.SocialEvent;

import app.util.TimeOfDay;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

public class AgendaLoader {
   /**
    * Parses text in day-month-year form (two-digit day and month) with a Spanish locale. A fresh
    * formatter is built on each call, so no formatter state is shared between calls. When the text
    * does not parse, the current date is used instead, so an event with an unreadable date lands
    * in whatever week today falls in.
    */
   private static Date parseDate(String text) {
      SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", new Locale("es", "ES"));

      Date date;
      try {
         date = format.parse(text);
      } catch (ParseException e) {
         date = new Date();
      }

      return date;
   }

   /**
    * Appends get_eventos/ and the seven path parts, joined by slashes, to ApiClient.agendaV2Url,
    * inserting each part as given. The same callback object serves as the error callback, since
    * AgendaCallback extends ApiClient.ErrorCallback, and it also receives the parsed result
    * through onAgendaLoaded.
    */
   public static void loadAgenda(Fragment fragment, Context context, String pathPart1, String pathPart2, String pathPart3, String pathPart4, String pathPart5, String pathPart6, String pathPart7, final AgendaLoader.AgendaCallback callback) {
      String url = ApiClient.agendaV2Url + "get_eventos/" + pathPart1 + "/" + pathPart2 + "/" + pathPart3 + "/" + pathPart4
              + "/" + pathPart5 + "/" + pathPart6 + "/" + pathPart7;
      ApiClient.SuccessCallback onSuccess = new ApiClient.SuccessCallback() {
         // An IOException from parsing propagates out of this method through its throws clause to
         // ApiClient.
         public void onSuccess(String response) throws IOException {
            handleAgendaJson(context, callback, response);
         }
      };
      ApiClient.getInstance().fetchIfAttached(fragment, url, callback, onSuccess);
   }

   // Events are split into the week of the query date and the week after it.
   private static void handleAgendaJson(Context context, AgendaLoader.AgendaCallback callback, String response) throws IOException {
      // Unknown JSON properties are ignored rather than failing the read. Malformed JSON still
      // throws an IOException, and in that case onAgendaLoaded is never called.
      Schedule result = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(response, Schedule.class);
      // The schedule's time field is the reference date, and its week and the next one decide
      // which events are kept.
      Date queryDate = parseDate(result.getTime());
      Calendar cal = Calendar.getInstance();
      // Set before setTime so that week numbers count from Monday.
      cal.setFirstDayOfWeek(Calendar.MONDAY);
      cal.setTime(queryDate);
      // Only the week number is compared below, never the year.
      // At a year end, week 52 or 53 is followed by week 1.
      int week = cal.get(Calendar.WEEK_OF_YEAR);
      // Both week numbers are read before cal is reused for each event below.
      cal.add(Calendar.WEEK_OF_YEAR, 1);
      // Example: a query date in week 10 gives week 10 and nextWeek 11. An event in week 9 or week
      // 12 then matches neither, and it is left out of every list.
      int nextWeek = cal.get(Calendar.WEEK_OF_YEAR);
      ArrayList<SelectionConfig> classesThisWeek = new ArrayList<>();
      ArrayList<SelectionConfig> classesNextWeek = new ArrayList<>();
      // The for loop's update step advances classId for every session, whether skipped or not, so
      // classId equals the session's position in the list. The other three kinds all use id 0.
      int classId = 0;

      int start;
      int end;
      Date eventDate;
      for(Iterator<ClassSession> sessions = result.getHorarioValida().getListHorario().iterator(); sessions.hasNext(); ++classId) {
         ClassSession session = sessions.next();
         start = TimeOfDay.parseTime(session.getInicio());
         end = TimeOfDay.parseTime(session.getTermino());
         eventDate = parseDate(session.getFecha());
         // A session whose start or end parses to 0 is skipped entirely and appears in no list.
         if (eventDate != null && end != 0 && start != 0) {
            String[] titles = new String[]{session.getAbreviacion(), session.getSala()};
            boolean[] titleBold = new boolean[]{true, false};
            String[] details = new String[4];
            // Entries left unset in detailBold default to false, so only the first detail line is
            // bold.
            boolean[] detailBold = new boolean[4];
            details[0] = session.getAgnNombre();
            detailBold[0] = true;
            details[1] = session.getTipo();
            details[2] = session.getSala();
            details[3] = TimeOfDay.formatTime(start) + " - " + TimeOfDay.formatTime(end);
            // cal is pointed at the event date before its week is read. Reusing this one Calendar
            // keeps Monday as the first day of the week for every event.
            cal.setTime(eventDate);
            // Color.parseColor throws IllegalArgumentException for an unrecognised colour string,
            // which ends the whole handling before the callback runs.
            SelectionConfig classConfig = new SelectionConfig(classId, titles, titleBold, details, detailBold, Color.parseColor(session.getColor()), Color.parseColor(session.getBorder()), start, end, eventDate);
            int weekOfClass = cal.get(Calendar.WEEK_OF_YEAR);
            // The this-week check comes first, so an event that matches week is never also added
            // to the next-week list.
            if (week == weekOfClass) {
               classesThisWeek.add(classConfig);
            } else if (nextWeek == weekOfClass) {
               classesNextWeek.add(classConfig);
            }
         }
      }

      ArrayList<SelectionConfig> healthThisWeek = new ArrayList<>();
      ArrayList<SelectionConfig> healthNextWeek = new ArrayList<>();
      Iterator<HealthAppointment> appointments = result.getListSalud().iterator();

      while(appointments.hasNext()) {
         HealthAppointment appointment = appointments.next();
         start = TimeOfDay.parseTime(appointment.getHoraInicio());
         end = TimeOfDay.parseTime(appointment.getHoraTermino());
         eventDate = parseDate(appointment.getFechaReserva());
         if (eventDate != null && end != 0 && start != 0) {
            String[] titles = new String[]{appointment.getAbreviacion()};
            boolean[] titleBold = new boolean[]{true};
            String[] details = new String[4];
            boolean[] detailBold = new boolean[4];
            details[0] = appointment.getEspecialidad();
            detailBold[0] = true;
            details[1] = appointment.getEspecialista();
            // Both the specialty and the specialist lines are bold here, unlike the class details.
            detailBold[1] = true;
            details[2] = appointment.getEstado();
            details[3] = TimeOfDay.formatTime(start) + " - " + TimeOfDay.formatTime(end);
            cal.setTime(eventDate);
            SelectionConfig appointmentConfig = new SelectionConfig(0, titles, titleBold, details, detailBold, Color.parseColor(appointment.getColor()), Color.parseColor(appointment.getBorder()), start, end, eventDate);
            int weekOfAppointment = cal.get(Calendar.WEEK_OF_YEAR);
            if (week == weekOfAppointment) {
               healthThisWeek.add(appointmentConfig);
            } else if (nextWeek == weekOfAppointment) {
               healthNextWeek.add(appointmentConfig);
            }
         }
      }

      ArrayList<SelectionConfig> socialThisWeek = new ArrayList<>();
      ArrayList<SelectionConfig> socialNextWeek = new ArrayList<>();
      Iterator<SocialEvent> socialEvents = result.getListSocial().iterator();

      while(socialEvents.hasNext()) {
         SocialEvent socialEvent = socialEvents.next();
         start = TimeOfDay.parseTime(socialEvent.getHoraInicio());
         end = TimeOfDay.parseTime(socialEvent.getHoraTermino());
         Date socialDate = parseDate(socialEvent.getFechaReserva());
         if (socialDate != null && end != 0 && start != 0) {
            // The subtitle is used as both the title and the first detail line.
            String[] titles = new String[]{socialEvent.getSubtitle()};
            boolean[] titleBold = new boolean[]{true};
            String[] details = new String[4];
            boolean[] detailBold = new boolean[4];
            details[0] = socialEvent.getSubtitle();
            detailBold[0] = true;
            details[1] = socialEvent.getAsistente();
            detailBold[1] = true;
            details[2] = socialEvent.getErbDescripcion();
            details[3] = TimeOfDay.formatTime(start) + " - " + TimeOfDay.formatTime(end);
            cal.setTime(socialDate);
            SelectionConfig socialConfig = new SelectionConfig(0, titles, titleBold, details, detailBold, Color.parseColor(socialEvent.getColor()), Color.parseColor(socialEvent.getBorder()), start, end, socialDate);
            int weekOfEvent = cal.get(Calendar.WEEK_OF_YEAR);
            if (week == weekOfEvent) {
               socialThisWeek.add(socialConfig);
            } else if (nextWeek == weekOfEvent) {
               socialNextWeek.add(socialConfig);
            }
         }
      }

      ArrayList<SelectionConfig> libraryThisWeek = new ArrayList<>();
      ArrayList<SelectionConfig> libraryNextWeek = new ArrayList<>();
      // The return message is looked up once from resources and shared by every library entry.
      String returnMessage = context.getString(R.string.agenda_view_biblioteca_msj_devolucion);
      Iterator<LibraryItem> libraryItems = result.getListBiblioteca().iterator();

      while(libraryItems.hasNext()) {
         LibraryItem libraryItem = libraryItems.next();
         // Library returns carry no time of day, so each one gets a fixed span from 8:00 to 20:00
         // on its return date.
         start = TimeOfDay.hoursMinutesToSeconds(8, 0);
         end = TimeOfDay.hoursMinutesToSeconds(20, 0);
         eventDate = parseDate(libraryItem.getDevolucionPrestamo());
         if (eventDate != null && end != 0 && start != 0) {
            String[] titles = new String[]{libraryItem.getAbreviacion()};
            boolean[] titleBold = new boolean[]{true};
            // details holds three fixed entries followed by one per name. Example: with two names
            // it has five entries, where indices 3 and 4 are bold and index 2 is a blank line
            // between the return message and the names.
            String[] details = new String[3 + libraryItem.getNombres().size()];
            boolean[] detailBold = new boolean[3 + libraryItem.getNombres().size()];
            details[0] = libraryItem.getAbreviacion();
            detailBold[0] = true;
            details[1] = returnMessage;
            details[2] = "";

            for(int i = 0; i < libraryItem.getNombres().size(); ++i) {
               details[i + 3] = libraryItem.getNombres().get(i);
               detailBold[i + 3] = true;
            }

            cal.setTime(eventDate);
            SelectionConfig libraryConfig = new SelectionConfig(0, titles, titleBold, details, detailBold, Color.parseColor(libraryItem.getColor()), Color.parseColor(libraryItem.getBorder()), start, end, eventDate);
            int weekOfReturn = cal.get(Calendar.WEEK_OF_YEAR);
            if (week == weekOfReturn) {
               libraryThisWeek.add(libraryConfig);
            } else if (nextWeek == weekOfReturn) {
               libraryNextWeek.add(libraryConfig);
            }
         }
      }

      // The lists are wrapped in the order of the onAgendaLoaded parameters: classes, health,
      // social and library, each with this week before next week. A kind with no events still
      // passes empty lists.
      callback.onAgendaLoaded(new AgendaList(classesThisWeek), new AgendaList(classesNextWeek), new AgendaList(healthThisWeek), new AgendaList(healthNextWeek), new AgendaList(socialThisWeek), new AgendaList(socialNextWeek), new AgendaList(libraryThisWeek), new AgendaList(libraryNextWeek), result.getHorarioValida().getValid(), queryDate);
   }

   /**
    * A successful load delivers eight lists plus the validity response and the query date, while
    * failures arrive through the methods inherited from ApiClient.ErrorCallback.
    */
   public interface AgendaCallback extends ApiClient.ErrorCallback {
      void onAgendaLoaded(AgendaList classesThisWeek, AgendaList classesNextWeek, AgendaList healthThisWeek, AgendaList healthNextWeek, AgendaList socialThisWeek, AgendaList socialNextWeek, AgendaList libraryThisWeek, AgendaList libraryNextWeek, ApiResponse response, Date queryDate);
   }
}
