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
    * Parses dd-MM-yyyy, so "05-03-2024" gives 5 March 2024 at local midnight. Unparseable text
    * yields the current moment instead of throwing.
    */
   private static Date parseDate(String text) {
      // A new formatter on each call, because SimpleDateFormat is not thread-safe.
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
    * Requests baseUrl + "get_eventos/" + the seven parts joined by "/". Parts a to g give
    * ".../get_eventos/a/b/c/d/e/f/g". Parts are appended as they are, with no URL encoding. The
    * callback also receives request errors.
    */
   public static void loadAgenda(Fragment fragment, Context context, String pathPart1, String pathPart2, String pathPart3, String pathPart4, String pathPart5, String pathPart6, String pathPart7, final AgendaLoader.AgendaCallback callback) {
      String baseUrl = ApiClient.agendaV2Url;
      StringBuilder url = new StringBuilder();
      url.append(baseUrl);
      url.append("get_eventos/");
      url.append(pathPart1);
      url.append("/");
      url.append(pathPart2);
      url.append("/");
      url.append(pathPart3);
      url.append("/");
      url.append(pathPart4);
      url.append("/");
      url.append(pathPart5);
      url.append("/");
      url.append(pathPart6);
      url.append("/");
      url.append(pathPart7);
      ApiClient client = ApiClient.getInstance();
      ApiClient.SuccessCallback onSuccess = new ApiClient.SuccessCallback() {
         public void onSuccess(String response) throws IOException {
            handleAgendaJson(context, callback, response);
         }
      };
      client.fetchIfAttached(fragment, url.toString(), callback, onSuccess);
   }

   // Events are split into the week of the query date and the week after it.
   private static void handleAgendaJson(Context context, AgendaLoader.AgendaCallback callback, String response) throws IOException {
      // Unknown JSON properties are ignored, so extra fields in the response do not make parsing
      // fail.
      Schedule _schedule = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(response, Schedule.class);
      Date _queryDate = parseDate(_schedule.getTime());
      Calendar _cal = Calendar.getInstance();
      // 2 is Calendar.MONDAY. It is set before setTime so that week numbers count from Monday.
      _cal.setFirstDayOfWeek(2);
      _cal.setTime(_queryDate);
      // Field 3 is Calendar.WEEK_OF_YEAR. Only the week number is compared below, never the year.
      // At a year end, week 52 or 53 is followed by week 1.
      int _week = _cal.get(3);
      // Both week numbers are read before _cal is reused for each event below.
      _cal.add(3, 1);
      int _nextWeek = _cal.get(3);
      ArrayList<SelectionConfig> _classes = new ArrayList();
      ArrayList nextWeekClasses = new ArrayList();
      // Counts every session, skipped ones included, so an id is the session's index in the source
      // list.
      int _classId = 0;

      int start;
      int end;
      Date eventDate;
      for(Iterator sessions = _schedule.getHorarioValida().getListHorario().iterator(); sessions.hasNext(); ++_classId) {
         ClassSession session = (ClassSession)sessions.next();
         start = TimeOfDay.parseTime(session.getInicio());
         end = TimeOfDay.parseTime(session.getTermino());
         eventDate = parseDate(session.getFecha());
         // Sessions whose start or end time is 0 are dropped.
         if (eventDate != null && end != 0 && start != 0) {
            String[] titles = new String[]{session.getAbreviacion(), session.getSala()};
            boolean[] titleBold = new boolean[]{true, false};
            String[] details = new String[4];
            boolean[] detailBold = new boolean[4];
            details[0] = session.getAgnNombre();
            detailBold[0] = true;
            details[1] = session.getTipo();
            details[2] = session.getSala();
            StringBuilder timeRange = new StringBuilder();
            timeRange.append(TimeOfDay.formatTime(start));
            timeRange.append(" - ");
            timeRange.append(TimeOfDay.formatTime(end));
            details[3] = timeRange.toString();
            _cal.setTime(eventDate);
            // Color.parseColor throws on a malformed colour string, which aborts the whole
            // response, not just this entry.
            SelectionConfig _selectionConfig = new SelectionConfig(_classId, titles, titleBold, details, detailBold, Color.parseColor(session.getColor()), Color.parseColor(session.getBorder()), start, end, eventDate);
            int weekOfClass = _cal.get(Calendar.WEEK_OF_YEAR);
            // Events that fall in neither week are dropped.
            if (_week == weekOfClass) {
               _classes.add(_selectionConfig);
            } else if (_nextWeek == weekOfClass) {
               nextWeekClasses.add(_selectionConfig);
            }
         }
      }

      ArrayList<SelectionConfig> _health = new ArrayList();
      ArrayList _healthNext = new ArrayList();
      Iterator appointments = _schedule.getListSalud().iterator();

      while(appointments.hasNext()) {
         HealthAppointment appointment = (HealthAppointment)appointments.next();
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
            detailBold[1] = true;
            details[2] = appointment.getEstado();
            StringBuilder timeRange = new StringBuilder();
            timeRange.append(TimeOfDay.formatTime(start));
            timeRange.append(" - ");
            timeRange.append(TimeOfDay.formatTime(end));
            details[3] = timeRange.toString();
            _cal.setTime(eventDate);
            // Only classes get a running id. Every other category uses 0.
            SelectionConfig appointmentConfig = new SelectionConfig(0, titles, titleBold, details, detailBold, Color.parseColor(appointment.getColor()), Color.parseColor(appointment.getBorder()), start, end, eventDate);
            int weekOfAppointment = _cal.get(3);
            if (_week == weekOfAppointment) {
               _health.add(appointmentConfig);
            } else if (_nextWeek == weekOfAppointment) {
               _healthNext.add(appointmentConfig);
            }
         }
      }

      ArrayList socialThisWeek = new ArrayList();
      ArrayList socialNextWeek = new ArrayList();
      Iterator _thisSocial = _schedule.getListSocial().iterator();

      while(_thisSocial.hasNext()) {
         SocialEvent socialEvent = (SocialEvent)_thisSocial.next();
         start = TimeOfDay.parseTime(socialEvent.getHoraInicio());
         end = TimeOfDay.parseTime(socialEvent.getHoraTermino());
         Date socialDate = parseDate(socialEvent.getFechaReserva());
         if (socialDate != null && end != 0 && start != 0) {
            String[] titles = new String[]{socialEvent.getSubtitle()};
            boolean[] titleBold = new boolean[]{true};
            String[] details = new String[4];
            boolean[] detailBold = new boolean[4];
            details[0] = socialEvent.getSubtitle();
            detailBold[0] = true;
            details[1] = socialEvent.getAsistente();
            detailBold[1] = true;
            details[2] = socialEvent.getErbDescripcion();
            StringBuilder timeRange = new StringBuilder();
            timeRange.append(TimeOfDay.formatTime(start));
            timeRange.append(" - ");
            timeRange.append(TimeOfDay.formatTime(end));
            details[3] = timeRange.toString();
            _cal.setTime(socialDate);
            SelectionConfig socialConfig = new SelectionConfig(0, titles, titleBold, details, detailBold, Color.parseColor(socialEvent.getColor()), Color.parseColor(socialEvent.getBorder()), start, end, socialDate);
            int weekOfEvent = _cal.get(3);
            if (_week == weekOfEvent) {
               socialThisWeek.add(socialConfig);
            } else if (_nextWeek == weekOfEvent) {
               socialNextWeek.add(socialConfig);
            }
         }
      }

      ArrayList libraryThisWeek = new ArrayList();
      ArrayList libraryNextWeek = new ArrayList();
      String returnMessage = context.getString(R.string.agenda_view_biblioteca_msj_devolucion);
      Iterator libraryItems = _schedule.getListBiblioteca().iterator();

      while(libraryItems.hasNext()) {
         LibraryItem libraryItem = (LibraryItem)libraryItems.next();
         // Loan returns have no time of their own and get a fixed 8:00 to 20:00 slot, so the 0
         // checks never drop them.
         start = TimeOfDay.hoursMinutesToSeconds(8, 0);
         end = TimeOfDay.hoursMinutesToSeconds(20, 0);
         eventDate = parseDate(libraryItem.getDevolucionPrestamo());
         if (eventDate != null && end != 0 && start != 0) {
            String[] titles = new String[]{libraryItem.getAbreviacion()};
            boolean[] titleBold = new boolean[]{true};
            // Three fixed rows come first, then one row per name. Two names give five rows, with
            // the names at indexes 3 and 4. Index 2 stays empty.
            String[] details = new String[3 + libraryItem.getNombres().size()];
            boolean[] detailBold = new boolean[3 + libraryItem.getNombres().size()];
            details[0] = libraryItem.getAbreviacion();
            detailBold[0] = true;
            details[1] = returnMessage;
            details[2] = "";

            for(int _i = 0; _i < libraryItem.getNombres().size(); ++_i) {
               details[_i + 3] = (String)libraryItem.getNombres().get(_i);
               detailBold[_i + 3] = true;
            }

            _cal.setTime(eventDate);
            SelectionConfig libraryConfig = new SelectionConfig(0, titles, titleBold, details, detailBold, Color.parseColor(libraryItem.getColor()), Color.parseColor(libraryItem.getBorder()), start, end, eventDate);
            int weekOfReturn = _cal.get(3);
            if (_week == weekOfReturn) {
               libraryThisWeek.add(libraryConfig);
            } else if (_nextWeek == weekOfReturn) {
               libraryNextWeek.add(libraryConfig);
            }
         }
      }

      // Arguments come in pairs, this week then next week, for classes, health, social and library
      // in that order.
      callback.onAgendaLoaded(new AgendaList(_classes), new AgendaList(nextWeekClasses), new AgendaList(_health), new AgendaList(_healthNext), new AgendaList(socialThisWeek), new AgendaList(socialNextWeek), new AgendaList(libraryThisWeek), new AgendaList(libraryNextWeek), _schedule.getHorarioValida().getValid(), _queryDate);
   }

   public interface AgendaCallback extends ApiClient.ErrorCallback {
      void onAgendaLoaded(AgendaList classesThisWeek, AgendaList classesNextWeek, AgendaList healthThisWeek, AgendaList healthNextWeek, AgendaList socialThisWeek, AgendaList socialNextWeek, AgendaList libraryThisWeek, AgendaList libraryNextWeek, ApiResponse response, Date queryDate);
   }
}
