// Stand-in for the camera device library (not the real library).
package vstc2.nativecaller;

public class PPPChannel {
}
