package and.ixriza.war.ar;

/**
 * Permission names carry the application id, and.ixriza.war.ar, as prefix.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "and.ixriza.war.ar.permission.C2D_MESSAGE";
    public static final String RECEIVE_ADM_MESSAGE = "and.ixriza.war.ar.permission.RECEIVE_ADM_MESSAGE";
  }
}
