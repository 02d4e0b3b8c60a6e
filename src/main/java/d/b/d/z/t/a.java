/*
 * Declares class a with one public static field a of type a.
 */
package d.b.d.z.t;

public class a {

    public static a a;

}
