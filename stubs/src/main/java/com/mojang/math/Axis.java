// Stand-in for Mojang's Axis: rotations about the positive X and Y axes as joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

/**
 * Mojang's Axis also offers Z and the negative axes.
 */
public interface Axis {
    Axis f_252529_ = r -> new Quaternionf().rotationX(r);
    Axis f_252436_ = r -> new Quaternionf().rotationY(r);

    Quaternionf rotation(float radians);

    default Quaternionf m_252977_(float degrees) { return rotation((float) Math.toRadians(degrees)); }
}
