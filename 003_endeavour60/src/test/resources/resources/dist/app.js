window.endeavourWebUI = true;
