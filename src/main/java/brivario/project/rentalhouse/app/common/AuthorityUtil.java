/*
 * Answers whether the signed-in account holds an operation letter for a module.
 */
package brivario.project.rentalhouse.app.common;

public class AuthorityUtil {
    // op: "A" add, "V" view, ...
    public static boolean haveAuthority(String module, String op) {
        if (Config.authorities == null) return true;
        String ops = Config.authorities.get(module);
        // A module missing from the map grants nothing; the check is a substring match, so "AV"
        // allows both "A" and "V".
        return ops != null && ops.contains(op);
    }
}
