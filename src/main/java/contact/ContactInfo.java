package contact;

import api.ExtensibleModel;
import v4.r_2;
import v4.u_2;
import v4.w_2;

@w_2({"pre", "celular", "email", "email_opcional"})
@r_2(r_2.a_2.NON_NULL)
public class ContactInfo extends ExtensibleModel {

    @u_2("pre")
    private String pre;
    @u_2("celular")
    private String celular;
    @u_2("email")
    private String email;
    @u_2("email_opcional")
    private String emailOpcional;

    public String getCelular() {
        return celular;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailOpcional() {
        return emailOpcional;
    }

    public String getPre() {
        return pre;
    }
}
