/*
 * Contract for a task that does its work, then reports completion.
 */
package com.telvevel.motorracer;

public interface IAsyncCallback {

    public void workToDo() ;

    public void onComplete();

}
