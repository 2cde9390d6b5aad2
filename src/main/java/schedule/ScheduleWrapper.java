package schedule;

import java.util.List;

import api.ApiResponse;
import api.ExtensibleModel;
import v4.r_2;
import v4.u_2;
import v4.w_2;

@w_2({"horario", "valid"})
@r_2(r_2.a_2.NON_NULL)
public class ScheduleWrapper extends ExtensibleModel {

    // Both fields start as null and are returned unchanged, so callers must check them.
    @u_2("horario")
    private List<ClassSession> listHorario = null;
    @u_2("valid")
    private ApiResponse valid = null;

    public List<ClassSession> getListHorario() {
        return listHorario;
    }

    public ApiResponse getValid() {
        return valid;
    }
}
