package app.codec;

import java.util.ArrayList;

/**
 * Node of the face splitter's BSP tree: the faces in its plane and its front and back subtrees.
 * getFaces returns the live list, and the setters never touch any face list.
 */
public final class TreeNode3 {
    private TreeNode3 front;
    private TreeNode3 back;
    
    private ArrayList faces;
    
    {
        faces = new ArrayList();
    }

    public final ArrayList getFaces() {
        return faces;
    }

    public final TreeNode3 getBack() {
        return back;
    }

    public final TreeNode3 getFront() {
        return front;
    }

    public final void setFront(TreeNode3 front) {
        this.front = front;
    }
    
    public final void setBack(TreeNode3 back) {
        this.back = back;
    }
}
