package com.privenex.office.docview.input;

/** A view that takes typed text through an InputIMEProc. */
public interface IInputProc {
    InputIMEProc getIMEProc();
}
