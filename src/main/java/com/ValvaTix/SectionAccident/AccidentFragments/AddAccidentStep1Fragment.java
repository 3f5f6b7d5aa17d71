/*
 * First step of adding an accident: the user attaches one photo, taken with the camera or picked
 * from the gallery, then sends it on to step 2. Tapping takePhoto asks for camera and storage
 * permissions through Dexter. When all three are granted, a dialog offers the camera (request code
 * 1) or the gallery (request code 3). onActivityResult turns either result into mediaFile, which
 * drives the preview and the delete button and gates the send button. Send resizes mediaFile and
 * replaces the root frame of RootAddAccidentFragment with AddAccidentStep2Fragment, then locks
 * itself for ten seconds.
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.R;
import com.ValvaTix.Utils.ImagePath;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import me.echodev.resizer.Resizer;

public class AddAccidentStep1Fragment extends Fragment {

    /**
     * Content URI for photoFile, handed to the camera app as the place to write the picture.
     */
    Uri fileUri;
    File photoFile = null;
    Uri mediaUri;
    /**
     * Absolute path of the temp file made just before the camera starts; onActivityResult reads it
     * for request code 1, so it must be set before that result arrives.
     */
    String mCurrentPhotoPath;
    SessionManager sessionManager;
    String ID;
    LinearLayout send;
    LinearLayout takePhoto;
    TextView deletePhoto;
    ImageView accident_image;
    TextView takePhotoTextView;
    /**
     * The currently attached image; null means no photo, which makes send refuse to continue.
     */
    File mediaFile;


    public AddAccidentStep1Fragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.add_accident1_fragment, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetail();
        ID = user.get("ID");

        send = rootView.findViewById(R.id.send);
        takePhoto = rootView.findViewById(R.id.takePhoto);
        deletePhoto = rootView.findViewById(R.id.deletePhoto);
        takePhotoTextView = rootView.findViewById(R.id.click_cam);
        accident_image = rootView.findViewById(R.id.accident_image);
        // If the view is rebuilt while this instance keeps its fields, for example after coming
        // back from step 2, the earlier photo is shown again.
        if (mediaFile != null) {
            Bitmap myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
            accident_image.setImageBitmap(myBitmap);
        }
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        deletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both the file and the gallery URI detaches the photo, so send will
                // refuse until a new one is chosen; the camera placeholder replaces the preview.
                if (mediaFile != null||mediaUri != null) {
                    mediaUri = null;
                    mediaFile = null;
                    deletePhoto.setVisibility(View.GONE);
                    accident_image.setImageResource(R.drawable.camera);
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (checkMediafile()) {

                    // Falls back to the unresized original if the Resizer throws an IOException,
                    // so step 2 always gets a file.
                    File compressedImage = mediaFile;
                    try {
                         // Resizes with a target length of 1080 and quality 75, producing a new
                         // file instead of changing mediaFile.
                         compressedImage = new Resizer(getActivity())
                                .setTargetLength(1080)
                                .setQuality(75)
                                .setSourceImage(mediaFile)
                                .getResizedFile();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    AddAccidentStep2Fragment fragment = new AddAccidentStep2Fragment(compressedImage);
                    FragmentTransaction fragmentTransaction = RootAddAccidentFragment.instance.getChildFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.root_frame, fragment);
                    // Adding to the back stack lets Back return to this step with its fields,
                    // including mediaFile, intact.
                    fragmentTransaction.addToBackStack("");
                    fragmentTransaction.commit();

                    // Send stays disabled for 10 s (10 * 1000 ms). The 10 ms ticks do nothing, and
                    // onFinish re-enables it, so repeated taps in that window cannot push step 2
                    // again.
                    send.setEnabled(false);
                    new CountDownTimer(10 * 1000, 10) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            send.setEnabled(true);
                        }
                    }.start();
                }


            }
        });

    }

    /**
     * Returns true only when a photo is attached; otherwise it shows the red attach-a-photo toast
     * and returns false.
     */
    boolean checkMediafile() {
        boolean b = false;
        if (mediaFile != null) {
            b = true;
        } else {
            ToastOverride.displayCustomToast(

                    getActivity(), "يجب ارفاق صورة مع الشكوى"
                    , "long", "red").show();
        }
        return b;
    }

    void requestStoragePermission() {
        // All three permissions are requested together; the choice dialog opens only when every
        // one is granted, and any denial leaves the screen unchanged with no message.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE

                )
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        /* check if all permissions are granted */
                        if (report.areAllPermissionsGranted()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("هل تريد التقاط صورة أو الاختيار من الاستديو")
                                    .setCancelable(false)
                                    .setPositiveButton("التقاط صورة", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            captureImage();
                                        }
                                    })
                                    .setNegativeButton("اختيار من الاستديو", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent in = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                            // Request code 3 marks a gallery pick in
                                            // onActivityResult.
                                            startActivityForResult(in, 3);

                                        }
                                    })
                                    .setNeutralButton("الغاء", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without first showing an
                        // explanation.
                        token.continuePermissionRequest();

                    }
                })
                .withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError error) {
                        ToastOverride.displayCustomToast(getActivity(), "حدث خطأ ما !", "short", "red").show();
                    }
                })
                .onSameThread()
                .check();
    }

    private void captureImage() {
        Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, nothing happens.
        if (camera_intent.resolveActivity(getActivity().getPackageManager()) != null) {
            photoFile = null;
            try {
                // A failure to create the file is swallowed, leaving photoFile null so the camera
                // is not started.
                photoFile = createImageFile();
            } catch (IOException e) {
                // Error occurred while creating the File
            }

            if (photoFile != null) {

                {
                    //create a uri from file
                    fileUri = FileProvider.getUriForFile(getContext(),
                            "com.madarat.ValvaTix.android.fileprovider",
                            photoFile);
                    camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                    // Request code 1 marks a camera capture in onActivityResult.
                    startActivityForResult(camera_intent, 1);
                }
            }
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific external Pictures directory needs no extra permission to write.
        File storageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique part between the JPEG_ timestamp prefix and the .jpg
        // suffix, so captures within the same second still get distinct names.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Cancelled or failed results are ignored, so any photo attached earlier stays in place.
        if (resultCode == Activity.RESULT_OK) {

            /* When a photo is captured with the camera */
            if (requestCode == 1) {
                // The camera returns no data here; it has written into the file named by
                // mCurrentPhotoPath, and the exists check confirms that the capture actually
                // produced it.
                mediaFile = new File(mCurrentPhotoPath);
                if (mediaFile.exists()) {
                    ToastOverride.displayCustomToast(getActivity(),
                            "تم اختيار صورة"
                            , "long", "green").show();
                    deletePhoto.setVisibility(View.VISIBLE);

                    Bitmap myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
                    accident_image.setImageBitmap(myBitmap);
                } else {
                    ToastOverride.displayCustomToast(getActivity(),
                            "فشل عملية اختيار الصورة"
                            , "long", "red").show();
                }
            }

            /* When an image is picked from the gallery */
            else if (requestCode == 3) {

                // The gallery returns a content URI, which ImagePath turns into a filesystem path.
                // The exists check catches a path that cannot be opened as a file.
                mediaUri = data.getData();
                ImagePath imagePath = new ImagePath();
                String galleryPath = imagePath.getUriRealPath (getActivity(), mediaUri);
                mediaFile = new File(galleryPath);
                if (mediaFile.exists()) {
                    ToastOverride.displayCustomToast(getActivity(),
                            "تم اختيار صورة"
                            , "long", "green").show();
                    deletePhoto.setVisibility(View.VISIBLE);

                    // Decodes the image at full size for the preview.
                    Bitmap myBitmap = BitmapFactory.decodeFile(mediaFile.getAbsolutePath());
                    accident_image.setImageBitmap(myBitmap);
                } else {
                    ToastOverride.displayCustomToast(getActivity(),
                            "فشل عملية اختيار الصورة"
                            , "long", "red").show();
                }
            }
        }
    }
}
