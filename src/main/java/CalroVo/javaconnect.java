/*
 * Declares a public class with no fields or methods.
 */
package CalroVo;

public class javaconnect {
}
