// Stand-in for AndEngine (GLES2 API): written from this app's calls; no rendering.
package org.andengine.opengl.vbo;

/** Without rendering there are no vertex buffers; the type is only handed on. */
public class VertexBufferObjectManager {
}
