package brivario.project.rentalhouse.app.common;

public class AuthorityUtil {
    /** Whether the signed-in account may do op ("A" add, "V" view, ...) in module. */
    public static boolean haveAuthority(String module, String op) {
        if (Config.authorities == null) return true;
        String ops = Config.authorities.get(module);
        return ops != null && ops.contains(op);
    }
}
