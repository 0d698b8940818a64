// Stand-in for Minecraft's Frustum (class_4604): what the camera can see. Nothing is drawn here, so it holds
// everything.
package net.minecraft;

public class class_4604 {
}
