package api;

import v4.r_2;
import v4.u_2;
import v4.w_2;

@r_2(r_2.a_2.NON_NULL)
@w_2({
    "cod_error",
    "msj"
})
public class ApiResponse extends ExtensibleModel {

    @u_2("cod_error")
    private int codError;
    @u_2("msj")
    private String msj;

    public String getMsj() {
        return msj;
    }

    // Only cod_error 1 counts as success. An absent field leaves 0, which is a failure.
    public boolean isSuccess() {
        return codError == 1;
    }
}
