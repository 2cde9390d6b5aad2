/*
 * Two home-page requests, each built from the student id (plus the six session codes for the
 * schedule), sent through ApiClient and parsed with JsonMapper. Each result method maps the body
 * to onSuccess or onFinished. errors adapts ApiClient's two error calls to the single onError of
 * either callback.
 */
package data;

import androidx.fragment.app.Fragment;

import api.ApiClient;
import app.json.JsonMapper;
import app.model.ScheduleEvent;
import app.model.ScheduleParams;
import app.model.ScheduleResponse;
import app.model.ScheduleSlot;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Today's classes and events for the home pages. An empty answer ends in onFinished, a failed
 * request in onError.
 */
public class Repository {

    public interface EventsCallback {
        void onSuccess(ArrayList<ScheduleEvent> events, ScheduleParams params);
        void onFinished();
        void onError(String msg);
    }

    public interface ScheduleCallback {
        void onSuccess(ArrayList<ScheduleSlot> slots);
        void onFinished();
        void onError(String msg);
    }

    public static void getEvents(Fragment fragment, String rut, EventsCallback callback) {
        String url = ApiClient.homeV2Url + "get_eventos/" + rut;
        // callback::onError fits the Consumer that errors expects, so both callbacks share one
        // adapter.
        ApiClient.getInstance().fetchIfAttached(fragment, url, errors(callback::onError), body -> onEventsResult(callback, body));
    }

    private static void onEventsResult(EventsCallback callback, String body) throws IOException {
        ScheduleResponse result = new JsonMapper().fromJson(body, ScheduleResponse.class);
        // A missing list and an empty one both end in onFinished; params are passed only together
        // with events.
        if (result.getEventos() == null || result.getEventos().isEmpty()) {
            callback.onFinished();
        } else {
            // Copied into an ArrayList because onSuccess declares that type.
            callback.onSuccess(new ArrayList<>(result.getEventos()), result.getParams());
        }
    }

    public static void getSchedule(Fragment fragment, String rut, String crrCodigo, String pcaCodigo, String alcAnoIngreso, String alcPeriodoIngreso, String anoConfiguracion, String periodoConfiguracion, ScheduleCallback callback) {
        // Segments come in the same order SessionCodes holds them, joined with "/".
        String url = ApiClient.homeUrl + "get_horario/" + rut + "/" + crrCodigo + "/" + pcaCodigo + "/"
                + alcAnoIngreso + "/" + alcPeriodoIngreso + "/" + anoConfiguracion + "/" + periodoConfiguracion;
        ApiClient.getInstance().fetchIfAttached(fragment, url, errors(callback::onError), body -> onScheduleResult(callback, body));
    }

    private static void onScheduleResult(ScheduleCallback callback, String body) throws IOException {
        ScheduleSlot[] slots = new JsonMapper().fromJson(body, ScheduleSlot[].class);
        // An empty JSON array means no classes, reported as onFinished rather than as an error.
        if (slots.length == 0) {
            callback.onFinished();
        } else {
            // Arrays.asList is fixed-size; the ArrayList copy lets the receiver add or remove
            // slots.
            callback.onSuccess(new ArrayList<>(Arrays.asList(slots)));
        }
    }

    /** A failed request reports an empty message, a server error its own. */
    private static ApiClient.ErrorCallback errors(Consumer<String> onError) {
        return new ApiClient.ErrorCallback() {
            @Override
            public void onError() {
                onError.accept("");
            }

            @Override
            public void onServerError(String msj) {
                onError.accept(msj);
            }
        };
    }
}
